package it.eng.components.cimero;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Enricher service engine model. Apart from the name and destination, its settings normally come
 * from the CustomComponents.xml entry matching its custom component id.
 */
public class GenericEnricher extends ServiceEngineModel
{

  private static final long serialVersionUID = 1L;
  // ENRICHER PROPERTY
  private static final String DEFAULTNAME = "myGenericEnricher";
  private static final String ID = "ENRICHER";
  private static final String LOCATIONURI = "Location URI";
  private static final String NAMEDEST = "destination service";
  private static final String SOAPREQUEST = "Soap request";
  private static final String SOAP_ACTION = "SOAP_ACTION";
  private static final String SOAP_ACTION_FROM_COMBO = "SOAP_ACTION_FROM_COMBO";
  /**
   * This is filled only by configureCustomComponent and stays null when no descriptor entry
   * supplies soapActionCombo. The combo descriptor and getSoapActionFromCombo depend on it.
   */
  private String[] soapActionCombo;

  private static final String SOAP_VERSION = "SOAP_VERSION";
  /**
   * SOAP_VERSION stores an index into this array, and index 0 is the default everywhere, so
   * reordering changes which version defaults and stored values mean.
   */
  private static final String[] SOAP_VERSION_COMBO =
  {"1.2", "1.1"};

  /**
   * Constructor
   */
  public GenericEnricher()
  {
    super(DEFAULTNAME, 1, 5);
    setProperty("name", DEFAULTNAME);
    setProperty(LOCATIONURI, "");
    setProperty(NAMEDEST, "");
    setProperty(SOAPREQUEST, 0);
    setProperty(SOAP_ACTION, "");
    // index of "1.2" in SOAP_VERSION_COMBO
    setProperty(SOAP_VERSION, 0);
    setStandard(true);
  }

  @Override
  /**
   * Read the custom component descriptor and apply the settings
   * of every entry whose id matches this component's custom id.
   */
  public void configureCustomComponent() {

    //File descripor
    Ressources ressource = new Ressources();

    //Force to the bundle's location to find the xml descriptor
    String fullPath =  VallaNexPlugin.getRessourcePath("/ressources/CustomComponents.xml");
    // Without the descriptor file, the component keeps the defaults set in the constructor.
    if (fullPath==null)
      return;

    // The resource path may be a "file:" URL. The prefix is removed so setDocument receives a
    // filesystem path.
    if(fullPath.substring(0,"file:".length()).compareTo("file:") ==0){
      //get the real file path
      fullPath = fullPath.substring("file:".length());
    }

    ressource.setDocument(fullPath);
    NodeList nodeList = ressource.getXPathNodeSet("/COMPONENTS/COMPONENT");
    for (int i=0; i<nodeList.getLength(); i++){
      Node node = nodeList.item(i);
      NamedNodeMap attributes = node.getAttributes();
      // Every COMPONENT entry needs an id. A matching entry must also carry locationURI, soap and
      // soapVersion, while soapAction and soapActionCombo are optional. Matching ignores case, and
      // every matching entry is applied in document order, so the last one wins.
      String tmpId = attributes.getNamedItem("id").getNodeValue();
      if(tmpId.equalsIgnoreCase(this.getCustomComponentId())){
        //Get the location URI value
        this.setLocationURI(attributes.getNamedItem("locationURI").getNodeValue());
        // The soap request content
        boolean soaprequest = Boolean.valueOf(attributes.getNamedItem("soap").getNodeValue()).booleanValue();
        if (soaprequest){
          setProperty(SOAPREQUEST,0);
        }
        else {
          setProperty(SOAPREQUEST,1);
        }

        // SOAP VERSION
        String customSoapVersion = attributes.getNamedItem("soapVersion").getNodeValue();
        // An unknown version string falls back to index 0, which is "1.2".
        setSoapVersionFromString(customSoapVersion);

        // SOAP ACTION ==> single case
        Node soapActionNode = attributes.getNamedItem("soapAction");
        setSoapAction(soapActionNode!=null?soapActionNode.getNodeValue():"");


        // SOAP ACTION ==> combo case
        Node soapActionComboItem = attributes.getNamedItem("soapActionCombo");
        // The attribute is a comma-separated list with each entry trimmed, for example "a, b"
        // gives {"a","b"}. If it is empty or absent, the combo keeps its previous value.
        StringTokenizer soapActionTkz = new StringTokenizer(soapActionComboItem!=null?soapActionComboItem.getNodeValue():"", ",");

        if (soapActionTkz.hasMoreTokens()) {
          soapActionCombo = new String[soapActionTkz.countTokens()];
          int idx=0;
          while(soapActionTkz.hasMoreTokens()) {
            soapActionCombo[idx] = soapActionTkz.nextToken().trim();
            idx++;
          }
          //set default combo item
          setProperty(SOAP_ACTION_FROM_COMBO, getSoapActionComboIdx(this.getSoapAction()));
        }
      }
    }
  }

  /**
   * get the location URI
   * @return location URI
   */
  public final String getLocationURI()
  {
    return (String) getProperty(LOCATIONURI);
  }

  /**
   * @param locationURIParam location URI
   */
  public final void setLocationURI(String locationURIParam)
  {
    setProperty(LOCATIONURI, locationURIParam);
  }

  /**
   * get the soap request
   * @return true is soap request otherwise false
   */
  public final boolean isSoapRequest()
  {
    if (((Integer) getProperty(SOAPREQUEST)).intValue() == 0)
      return true;
    else
      return false;
  }

  /**
   * @param soapRequestP soap request
   */
  public final void setSoapRequest(boolean soapRequestP)
  {
    setProperty(SOAPREQUEST, soapRequestP ? 0 : 1);
  }

 /**
   * get the SOAP_ACTION_FROM_COMBO
   * @return the SOAP_ACTION_FROM_COMBO
   */
  public final String getSoapActionFromCombo()
  {
    Integer intValue = (Integer)getProperty(SOAP_ACTION_FROM_COMBO);
    if(intValue==null) return "";
    // The stored index is used directly. The value is null only before any combo has been
    // configured, and in that case "" is returned.
    return soapActionCombo[intValue];
  }

  /**
   * get the index of a soap action in the combo
   * @return index of the soap action, 0 if not found, null if there is no combo
   */
  public final Integer getSoapActionComboIdx(String action)
  {
    for(int i=0;soapActionCombo!=null && i<soapActionCombo.length;i++) {
      if(soapActionCombo[i].equals(action)) {
        return Integer.valueOf(i);
      }
    }
    // Returns 0 when the action is absent from a non-empty combo, and null when there is no combo
    // at all.
    return soapActionCombo != null && soapActionCombo.length > 0 ? Integer.valueOf(0) : null;
  }


  /**
   * get the soap action UI
   * @return soap action
   */
  public final String getSoapAction()
  {
    Object objValue = getProperty(SOAP_ACTION);
    return objValue!=null?(String)objValue:"";
  }

  /**
   * @param action soap action
   */
  public final void setSoapAction(String action)
  {
    setProperty(SOAP_ACTION, action);
  }

  /**
   * get the soap version
   * @return soap version
   */
  public final String getSoapVersion()
  {
    Integer intType = (Integer)getProperty(SOAP_VERSION);
    if(intType!=null) return SOAP_VERSION_COMBO[intType];
    return SOAP_VERSION_COMBO[0];
  }

  /**
   * @param version soap version
   */
  public final void setSoapVersionFromString(String version){
    Integer versionValue = null;
    for (int i=0; i<SOAP_VERSION_COMBO.length; i++){
      if ( SOAP_VERSION_COMBO[i].equals(version)){
        // There is no break, so a duplicate entry would resolve to its last index.
        versionValue = i;
      }
    }
    setProperty(SOAP_VERSION, (versionValue!=null?versionValue.intValue():0) );
  }

  public final boolean isValide(boolean showLog)
  {
    String msg = "";
    boolean returnResult = true;

    //name
    if (getName().compareTo("") == 0)
    {
      msg += "\n1 - Name => the enricher name cannot be null";
      returnResult = false;
    }
    //location URI
    if (getLocationURI().compareTo("") == 0)
    {
      msg += "\n2 - location URI => set the location URI";
      returnResult = false;
    }
    //Destination
    if (getNameFirstDestination().compareTo("") == 0)
    {
      msg +=
        "\n4 - Destination service => the destination of this element cannot be null!";
      returnResult = false;
    }

    if (!returnResult)
    {
      msg = msg.substring(1);
      msg = "ELEMENT NAME : " + getName() + "\n" + msg;
      if (showLog)
        CimeroLog.warningLog(msg);
    }
    return returnResult;
  }

  /**
   * Create a descriptor for the properties view
   */
  protected final void createDescriptor()
  {

    String[] lstStr = null;
    int indice = 1;
    addTextDescriptor("name", (indice++) + " - name");
    lstStr = getLstObjectDrawWithInputConnection();
    addComboBoxDescriptor(NAMEDEST, (indice++) + " - select the destination service", lstStr);
    // The soap action combo row appears only when the descriptor supplied actions, which keeps the
    // property indices contiguous.
    if(soapActionCombo!=null && soapActionCombo.length>0) {
      addComboBoxDescriptor(SOAP_ACTION_FROM_COMBO, (indice++) + " - select soap action", soapActionCombo);
    }
  }


  //return the Id of this component
  public final String getComponentId()
  {
    return ID;
  }

  // SET  and GET method
  public final Object getPropertyValue(Object id)
  {
    Object soapVersion = null;
    if (NAMEDEST.equals(id))
    {
      String destinationName = getNameFirstDestination();
      ;
      String[] lstStr = getLstObjectDrawWithInputConnection();
      for (int i = 0; i < lstStr.length; i++)
      {
        if (lstStr[i].compareTo(destinationName) == 0)
          return i;
      }
      return 0;
    }
    else if (id == SOAP_VERSION)
    {
      soapVersion = getProperty(SOAP_VERSION);
      return soapVersion!=null && soapVersion instanceof Integer ? soapVersion :Integer.valueOf(0);
    }
    else if (id == SOAP_ACTION)
    {
      return getSoapAction();
    }
    else
      return super.getPropertyValue(id);
  }

  public final void setPropertyValue(Object id, Object value)
  {
    // The value is the selected combo index into the input-connected objects, and it is turned
    // into a destination connection before being stored.
    if (id == NAMEDEST)
    {
      String[] lstDest = null;
      int selecNum = Integer.parseInt(value.toString());
      lstDest = getLstObjectDrawWithInputConnection();
      if (!refreshDestinationConnection(lstDest[selecNum]))
        CimeroLog.errorLog("problem when created connection", new Exception());
    }

    super.setPropertyValue(id, value);
  }

  public final void resetPropertyValue(Object id)
  {}
}
