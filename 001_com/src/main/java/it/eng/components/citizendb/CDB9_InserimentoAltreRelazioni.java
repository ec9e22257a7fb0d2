package it.eng.components.citizendb;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Editor model of a CitizenDB component whose data source is chosen from the ids listed in
 * DataSources.xml; the editor works on combo positions while the stored property holds the id
 * string.
 */
public class CDB9_InserimentoAltreRelazioni extends ServiceEngineModel implements ICitizenDBComponent {

	protected static final long serialVersionUID = 1L;

	protected static final String DATASOURCE = "Datasource";
	protected static final String NAMEDEST = "destination service";
	protected static final String INOUTMEP = "in/out MEP";

	/**
	 * Filled only by configureCustomComponent; until then the DATASOURCE branches of
	 * getPropertyValue and setPropertyValue have no map to read.
	 */
	private Map<String, Integer> dataSourceIds = null;
	private Map<Integer, String> dataSourcePositions = null;
	/** Default name, displayed in the palette */
	private static final String DEFAULTNAME = "myInserimentoAltreRelazioni";

	/** The unique identifier of the component */
	private static final String ID = "CDB9_InserimentoAltreRelazioni";

	/**
	 * Creates the component with its default properties
	 * 
	 * */
	public CDB9_InserimentoAltreRelazioni() {
		// contructor with the instance name and the MIN/MAX number of
		// destinations
		super(DEFAULTNAME, 1, 5);

		// setPropertyValue with the number of the attribute corresponding to a
		// destination
		setProperty("name",DEFAULTNAME);
		setProperty(CDB9_InserimentoAltreRelazioni.NAMEDEST,"");

		// set the default parameters
		// NOTA BENE : get and set value are used to displayed the descriptor
		setProperty(INOUTMEP,0);

	}

	/**
     * Configure default parameters for the Component
     * */
    public void configureCustomComponent()
    {
    	// get DATASOURCE IDs from the resrouce location
    	 
    	this.dataSourceIds = new HashMap<String, Integer>();
    	// Reverse of dataSourceIds: position to id, used to turn a combo selection back into an
    	// id.
    	this.dataSourcePositions = new HashMap<Integer, String>();
    	Ressources ressource = new Ressources();
        String path = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
        NodeList nodes = null;
        NamedNodeMap  attrs = null;
        // Stays empty when the resource path is null or the file has no DATASOURCE entry, so the
        // property then holds "".
        String defIdDS ="";
    	if (path != null)
        {
    		// strip the "file:" prefix of the OSGi resource path
			if  (path.substring(0,"file:".length()).compareTo("file:")==0)
				path = path.substring("file:".length());
            ressource.setDocument(path);          
            nodes = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");   
            Node node = null;
            for (int i=0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				attrs = node.getAttributes();				
				// Positions follow document order; if two entries share an id, this map keeps the
				// later position.
				this.dataSourceIds.put(attrs.getNamedItem("id").getNodeValue(),i);
				if (i == 0)
					defIdDS = attrs.getNamedItem("id").getNodeValue();
				this.dataSourcePositions.put(i, attrs.getNamedItem("id").getNodeValue());
			}			
       }	
    	
    	
    	// place here the defaults value for the descriptors
        setProperty(DATASOURCE,defIdDS);
    }
    
   /** in out mep getter */
    public final boolean isInOutMep() {
        // Stored as 0 for in/out and 1 otherwise, so any value other than 0 reads as false.
        if(((Integer)getProperty(INOUTMEP)).intValue()==0)
            return true;
        else 
            return false;
    }

    /**
     * in out mep setter
     */
    public final void setInOutMep(boolean inOutMepParam) {
        if(inOutMepParam)
            setProperty(CDB9_InserimentoAltreRelazioni.INOUTMEP,0);
        else
            setProperty(CDB9_InserimentoAltreRelazioni.INOUTMEP,1);
    }
	
    /**
     * Only the name is checked; messages start with a newline so the first one can be cut off
     * below.
     */
    public final boolean isValide(boolean showLog) {
        String msg = "";
        boolean returnResult = true;

        if (getName().compareTo("")==0){
            msg = msg + "\n1 - Name => the transformer name cannot be null";
            returnResult = false;
        }
        

        if(!returnResult){
            msg = msg.substring(1);
            msg = "ELEMENT NAME : "+ getName()+ " \n" + msg;
            if(showLog)
                CimeroLog.warningLog(msg);
        }

        return returnResult;
    }

	public final void setPropertyValue(Object id, Object value) {

		// Compared by reference, so only an id passed as the same "name" string instance matches.
		if(id=="name")
		    System.out.println(id+"==> ["+value+"]");
		  
		// The value is a combo index into the drawn objects with an input connection; an index
		// outside that list throws.
		if (id == CDB9_InserimentoAltreRelazioni.NAMEDEST) {
		    int selecNum = Integer.parseInt(value.toString());
		    String[] lstStr = getLstObjectDrawWithInputConnection();
		    if (!refreshDestinationConnection(lstStr[selecNum]))
		        CimeroLog.errorLog("problem when created connection",new Exception());
		}
		
		// Stores the id at the chosen position and returns before the superclass sees the raw
		// index; an unknown position stores null.
		if (id==DATASOURCE)
		{
			int intValue = ((Integer)value).intValue();
			setProperty(DATASOURCE,this.dataSourcePositions.get(intValue));
			return;
		}

		super.setPropertyValue(id, value);
	}

    /**
     * get the property value
     */
    public final Object getPropertyValue(Object id) {
       // pour le moment on j'utilise que le premier element
        if (CDB9_InserimentoAltreRelazioni.NAMEDEST.equals(id)) {
            // Only the first destination is mapped to a combo index; if it is not in the list,
            // index 0 is shown.
            String soloPropvalue = getNameFirstDestination();
            String[] lstStr = getLstObjectDrawWithInputConnection();
            for(int i=0;i<lstStr.length;i++)
                if (lstStr[i].compareTo(soloPropvalue)==0)
                    return i;
            return 0;
        }
        if (DATASOURCE.equals(id))
        {	
        	String dsValue = (String)getProperty(DATASOURCE);
        	// An unset data source shows as the first combo entry.
        	if (dsValue == null || dsValue.trim().length()==0)
        		return 0;
           	// Returns null if the stored id is no longer in DataSources.xml.
           	return this.dataSourceIds.get(dsValue);
        }

        return super.getProperty((String) id);

    }
	
	
	public void resetPropertyValue(Object id) {
		// not used
	}

	/**
	 * Create all the descriptors when Cimero Editor have the components
	 * drawed on the Canvas
	 */
	protected void createDescriptor() {

        // Running counter that numbers the descriptor labels 1, 2, 3 in display order.
        int indice=1;

        //nom de la transformer
        final String[] lstStr = this.getLstObjectDrawWithInputConnection();
        addTextDescriptor("name",indice+++" - name");

		//ajout du dataSource
		Ressources ressource = new Ressources();
		String path = VallaNexPlugin
				.getRessourcePath("/ressources/DataSources.xml");
		NodeList nodes = null;
		NamedNodeMap  attrs = null;
		String[] inSource = null;
		if (path != null) {
            if  (path.substring(0,"file:".length()).compareTo("file:")==0)
                path = path.substring("file:".length());
            ressource.setDocument(path);          
            nodes = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");   
            Node node = null;
            // Built in document order, so position i matches position i in dataSourcePositions.
            inSource = new String[nodes.getLength()];
            for (int i=0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                attrs = node.getAttributes(); 
                inSource[i] =  attrs.getNamedItem("id").getNodeValue();
            }
        }
        
		addComboBoxDescriptor(DATASOURCE, indice++ + " - dataSource", inSource);

        addComboBoxDescriptor(CDB9_InserimentoAltreRelazioni.NAMEDEST,indice+++" - select the destination service",lstStr);
				
	}

	/**
     * Get the cimero component
     */
    public final String getComponentId() {
        // Returns the same constant as getCitizenDBService, so the component id doubles as the
        // service name sent to the generated bean.
        return ID;
    }
        
    public final String getDataSource() {
		return (String)getProperty(DATASOURCE);
	}
    
    public String getCitizenDBService() {
		return ID;
	}
    
}
