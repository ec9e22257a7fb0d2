/*
 * A web-service binding component for the plugin editor's model. It keeps its settings as
 * properties keyed by the string constants below, and stores combo box choices as integer indexes,
 * where 0 means TRUE for the soap and ssl flags. createDescriptor builds the numbered property
 * sheet, adding keystore and truststore rows only when ssl is enabled and the destination row only
 * when the component is not an input. setPropertyValue and getPropertyValue translate between the
 * sheet's combo indexes and the stored values. isValide reports a missing name, location URI or
 * destination, and a non-https URI when ssl is on.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class ServiceWeb extends BindingComponentModel {

	// serial version id
	private static final long serialVersionUID = -7441876240933138357L;

	// default name for this item
	private static final String DEFAULTNAME= "myWebService";

	/**
	 * Key for the location URI, which isValide requires and which must start with "https" when ssl
	 * is enabled.
	 */
	public static final String LOCATIONURI = "serveurName";

	private final static String NAMEDEST = "destination service";
	private final static String SOAPREQUEST = "soapRequets";
	private final static String SSLSUPPORT = "sslSupport";

	private final static String KS = "keystore";
	private final static String KS_PASS = "keystorePass";
	private final static String KS_TYPE = "keystoreType";
	/**
	 * Keystore and truststore types are stored as an index into this array; getKeyStoreType and
	 * getTrustStoreType map index 1 back to "PKCS12".
	 */
	public static final String[]KS_TYPE_COMBO_VALUES = {"JKS","PKCS12"};
	private final static String CLIENT_AUTH = "clientAuthentication";

	// truststore properties
	private final static String TRUST_STORE ="trustStore";
	private final static String TRUST_PASS ="trustPass";
	private final static String TRUST_TYPE ="trustType";

	private final static String SOAP_VERSION = "SOAP_VERSION";
	/**
	 * SOAP_VERSION stores an index into this array, so 0 gives "1.2" and 1 gives "1.1";
	 * setSoapVersion does the reverse lookup.
	 */
	private static final String[] SOAP_VERSION_COMBO = {"1.2","1.1"};

	private final static String SOAP_ACTION = "SOAP_ACTION";

	// flag se if this component is created by pipeline
	private boolean createdByPipeline = false;
	/**
     * Constructor
     */
	public ServiceWeb()
    {
		// The output flag is turned on only when setInput(false) returns true.
		super(DEFAULTNAME);
		// we may set in or out flag
		if (setInput(false))
			setOutput(true);
		setProperty("name",DEFAULTNAME);
		setProperty(NAMEDEST,"");
		// SOAPREQUEST and SSLSUPPORT hold combo indexes in the order TRUE, FALSE, so 0 turns soap
		// on and 1 leaves ssl off.
		setProperty(SOAPREQUEST,0); // true
		setProperty(SSLSUPPORT, 1); // false by default
		setProperty(LOCATIONURI, "");
		setProperty(KS, "");		// keystore url
		setProperty(KS_PASS, "");	// keystore passwd
		setProperty(TRUST_STORE, "");     // trustStore
		setProperty(TRUST_PASS, "");  // trustStore password
		setProperty(CLIENT_AUTH, 0);
		//By default this mep is set to consommer
		setProperty("MEP Mode","");
		// by default flag is "INPUT"
		setProperty("Flag Input Output", "INPUT");
		setProperty(SOAP_VERSION,0); // 1.2
		setProperty(SOAP_ACTION,"");

        // please do not remove this line
		setStandard(true);
    }

	/**
     * Constructor
     */
	public ServiceWeb(String name)
    {
		// Unlike the no-argument constructor, this one does not set the "name" property, but it
		// does give KS_TYPE and TRUST_TYPE index 0, which is JKS.
		super(name);
		// we may set in or out flag
		if (setInput(false))
			setOutput(true);
		setProperty(NAMEDEST,"");
		setProperty(SOAPREQUEST,0); // true
		setProperty(SSLSUPPORT, 1); // false by default
		setProperty(KS, "");
		setProperty(KS_PASS, "");
		setProperty(CLIENT_AUTH, 0);
		setProperty(LOCATIONURI, "");
		//By default this mep is set to consommer
		setProperty("MEP Mode","");
		setProperty(TRUST_STORE, "");     // trustStore
		setProperty(TRUST_PASS, "");  // trustStore password
		// by default flag is "INPUT"
		setProperty("Flag Input Output", "INPUT");
		setProperty(KS_TYPE, 0);
		setProperty(TRUST_TYPE, 0);
		setProperty(SOAP_VERSION,0); // 1.2
		setProperty(SOAP_ACTION,"");

        // please do not remove this line
		setStandard(true);
    }

	// 	 check componant value
	@SuppressWarnings("nls")
	public final boolean isValide(boolean showLog) {
		// Every check runs and appends its own message starting with a newline, so the log lists
		// all problems at once rather than only the first.
		String msg = "";
		boolean returnResult = true;
		if (getName().compareTo("") == 0) {
			msg = msg +"\n- Name => the element name cannot be null";
			returnResult = false;
		}
		if (getHostNameAdress().compareTo("") == 0) {
			msg = msg +"\n- HostName => the server adress is required !";
			returnResult = false;
		}
		if (isOutput() && (getNameFirstDestination().compareTo("") == 0)) {
			msg = msg +"\n- destination => the destination service cannot be null";
			returnResult = false;
		}

		if (isSslRequested()) {
			String locationURI = getHostNameAdress();
			// startsWith is case-sensitive, so a URI beginning "HTTPS" fails this check.
			if (!locationURI.startsWith("https")){
				msg = msg +"\n Location URI => the protocol must be https if enabling https negotiation";
				returnResult = false;
			}
		}

		if (!returnResult) {
			// Drops the leading newline of the first message, e.g. "\n- Name ..." becomes "- Name
			// ...", before the element name header is prepended.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}


	private String getString(int indice){
		// Pads the row number to two digits for the labels: 3 gives "03", while 12 stays "12".
		if (indice >= 10)
			return String.valueOf(indice);
		return "0"+String.valueOf(indice);
	}
	@Override
    @SuppressWarnings("nls")
    protected final void createDescriptor()
    {
		// Rows are numbered in the order they are added; with ssl off, the eight fixed rows run
		// from 01 to 08.
		int indice = 1;

		addTextDescriptor("name",getString(indice++) + " - " + "name" + " : ");
		addTextDescriptor(LOCATIONURI,getString(indice++) + " - " + "Location URI" + " : ");
		addComboBoxDescriptor(SOAPREQUEST,getString(indice++) + " - " + "soap message",
				  new String[]{"TRUE","FALSE"});
		addComboBoxDescriptor(SOAP_VERSION,getString(indice++) + " - " + "soap version",SOAP_VERSION_COMBO);
		addTextDescriptor(SOAP_ACTION,getString(indice++) + " - " + "soap action");
		addComboBoxDescriptor("MEP Mode",getString(indice++) + " - " + "mode",
				  						new String[]{"CONSUMER","PROVIDER"});
		addComboBoxDescriptor("Flag Input Output",getString(indice++) + " - " + "MEP ",
				  new String[]{"IN","OUT","IN-OUT"});

		addComboBoxDescriptor(SSLSUPPORT,getString(indice++) + " - " + "enable https(ssl)",
				  new String[]{"TRUE","FALSE"});

		// ssl authentication : MEP == PROVIDER / CONSUMER
		if (isSslRequested()){
			// On the non-input side the sheet adds client authentication, keystore, keystore
			// password and keystore type. On the input side it adds only keystore and truststore
			// paths and passwords, with no type rows.
			if (!isInput()){
				if (isSslRequested()){
					addComboBoxDescriptor(CLIENT_AUTH,getString(indice++) + " - " + "Client Authentication " ,
										  						new String[]{"No Client Authentication",
					                                                         "Optional Client Authentication",
																			 "Mandatory Client Authentication"});
					addTextDescriptor(KS, getString(indice++) + " - " + "Keystore" + ": ");
					addPasswordTextDescriptor(KS_PASS, getString(indice++) + " - " + "Keystore Password" + ": ");
					addComboBoxDescriptor(KS_TYPE,getString(indice++) + " - " + "Keystore type" +" :",KS_TYPE_COMBO_VALUES);
					// if client authentification : mandatory or optional : truststore is necessary
					if (isClientAuthenticationOptionalOrMandatory()) {
						addTextDescriptor(TRUST_STORE,getString(indice++) + " - " + "Trust Store" + ": ");
						addPasswordTextDescriptor(TRUST_PASS,getString(indice++) + " - " + "Trust Password" + ": ");
						addComboBoxDescriptor(TRUST_TYPE,getString(indice++) + " - " + "Truststore type" +" :",KS_TYPE_COMBO_VALUES);
					}
				}
			} else {
				addTextDescriptor(KS, getString(indice++) + " - " + "Keystore" + ": ");
				addPasswordTextDescriptor(KS_PASS, getString(indice++) + " - " + "Keystore Password" + ": ");
				addTextDescriptor(TRUST_STORE,getString(indice++) + " - " + "Trust Store" + ": ");
				addPasswordTextDescriptor(TRUST_PASS, getString(indice++) + " - " + "Trust Password" + ": ");
			}
		}

		// add service connection
		if (!isInput()){
			// this component calls one service : the destination
			addComboBoxDescriptor(NAMEDEST,getString(indice++) + " - " + "destination name" +" :" ,getLstObjectDrawWithInputConnection());
		}
    }


	/**
	 * For "MEP Mode" the value itself is ignored: the call toggles the input and output flags and
	 * then falls through to super.setPropertyValue. For NAMEDEST the index is resolved to a name
	 * so the connection can be refreshed before super also receives it.
	 */
	@SuppressWarnings("nls")
	public final void setPropertyValue(Object id, Object value)
    {

		// manage specific and global componant ( IN - OUT - IN-OUT )
		if (id == "MEP Mode") {
			System.out.print("Called setPropertyValue -> ["+value+"] isInput["+isInput()+"] isOutput ["+isOutput()+"]\n");
			// if value == 0 ==> CONSUMMER
			// else == PROVIDER
			if (isInput()){
				// switch flags : set input to false creates connection
				if (setInput(false))
					setOutput(true);
			} else {
				// switch flags : set output to false creates connection
				if (setOutput(false))
					setInput(true);
			}
		} else if (id == "Flag Input Output") {
			// possibilities :
			// value == 0 ==> IN
			// value == 1 ==> OUT
			// value == 2 ==> IN-OUT

			int intValue = ((Integer)value).intValue();
			// For example, index 2 stores "INPUT-OUTPUT", and so does any index other than 0 or 1.
			if (intValue == 0 )
				setProperty("Flag Input Output", "INPUT");
			else if (intValue == 1)
				setProperty("Flag Input Output", "OUTPUT");
			else {
				// two flags set to true : input && output
				setProperty("Flag Input Output", "INPUT-OUTPUT");
			}
			// Returns here, so super.setPropertyValue is not called with the raw index.
			return;
		} else if (id == NAMEDEST) {
			// The index is applied to the candidate list as it stands now, so the list must still
			// be in the order the combo box showed.
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			 if (!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}

		super.setPropertyValue (id, value);
    }

	/**
	 * Returns combo indexes for the sheet. "MEP Mode" gives 0 when not an input and 1 when an
	 * input, the flag strings map back to 0, 1 or 2, and the destination gives the position of its
	 * name. Any case that finds no match falls through to super.getPropertyValue.
	 */
	@SuppressWarnings("nls")
	public final Object getPropertyValue(Object id)
    {

		if ("MEP Mode".equals(id))
		{
			System.out.print("Called getPropertyValue isInput() ["+isInput()+"] isOutput ["+isOutput()+"]\n");

			if (!isInput())
				return 0;
			else
				return 1;

		} else if ("Flag Input Output".equals(id)) {

			// possibilities :
			// value == 0 ==> IN
			// value == 1 ==> OUT
			// value == 2 ==> IN-OUT

			String io = (String) getProperty("Flag Input Output");

			// Matching ignores case, so "input" also gives 0; a string matching none of the three
			// falls through to super.
			if (io.equalsIgnoreCase("INPUT"))
				return 0;
			else if (io.equalsIgnoreCase("OUTPUT"))
				return 1;
			else if (io.equalsIgnoreCase("INPUT-OUTPUT"))
				return 2;

		} else if (NAMEDEST.equals(id)) {
			String destinationName = getNameFirstDestination();
			String[] lstStr = getLstObjectDrawWithInputConnection();
			// The first entry equal to the destination name wins; if none matches, super answers
			// instead.
			for (int i = 0 ;i<lstStr.length ;i++ )
				if (lstStr[i].compareTo(destinationName)==0)
					return i;

		} else if (KS_TYPE.equals(id)){
			Object value = getProperty(KS_TYPE);
			// A missing or non-Integer keystore type is stored as 0 and returned; a valid Integer
			// falls through to super.
			if (value == null || !(value instanceof Integer)){
				setProperty(KS_TYPE, 0);
				return 0;
			}
		} else if (TRUST_TYPE.equals(id)){
			Object value = getProperty(TRUST_TYPE);
			if (value == null || !(value instanceof Integer)){
				setProperty(TRUST_TYPE, 0);
				return 0;
			}
		} else if (SOAP_VERSION == id){
			Object soapVersion = getProperty(SOAP_VERSION);
			// Defaults to 0 without storing it, unlike the keystore and truststore types above.
			return (soapVersion==null||!(soapVersion instanceof Integer))?0:soapVersion;
		} else if (SOAP_ACTION == id){
			return getSoapAction();
		}

        return super.getPropertyValue(id);
    }


	@SuppressWarnings("nls")
	public final void resetPropertyValue(Object id)
    {
        // nothing to reset
    }

	public final String getHostNameAdress(){
		return (String)getProperty(LOCATIONURI);
	}

	public final void setHostNameAdress(String hostNameAdressParam){
		setProperty(LOCATIONURI, hostNameAdressParam);
	}

	public final boolean isSoapRequest(){
		// The property must hold an Integer, or the cast throws; 0 follows the TRUE, FALSE combo
		// order.
		if (((Integer)getProperty(SOAPREQUEST)).intValue() == 0)
			return true;
		return false;
	}

	public final boolean isSslRequested(){
		if (((Integer)getProperty(SSLSUPPORT)).intValue() == 0)
			return true;
		return false;
	}

	/**
	 * Reads through getPropertyValue, so a stored "INPUT" gives index 0 and true, while "OUTPUT"
	 * and "INPUT-OUTPUT" give false.
	 */
	public final boolean isInputOutput(){
		if (((Integer)getPropertyValue("Flag Input Output")).intValue() == 0)
			return true;
		return false;
	}

	@SuppressWarnings("nls")
	public final String getComponentId(){
		return "WebService";
	}

	public final void setSoapRequest(boolean soapRequestP) {
		if (soapRequestP) {
			setProperty(SOAPREQUEST, 0);
		} else {
			setProperty(SOAPREQUEST, 1);
		}
	}

	public final void setSslSupport(boolean sslSupport) {
		if (sslSupport){
			setProperty(SSLSUPPORT, 0);
		} else {
			setProperty(SSLSUPPORT, 1);
		}
	}

	@SuppressWarnings("nls")
	public final boolean isClientAuthenticationOptionalOrMandatory() {
		// CLIENT_AUTH follows the combo order in createDescriptor: 0 is none, 1 optional and 2
		// mandatory.
		if (((Integer) getProperty(CLIENT_AUTH)).intValue() > 0)
			return true;
		return false;
	}

	public final boolean isClienAuthenticationOptional(){
		if (((Integer) getProperty(CLIENT_AUTH)).intValue() == 1)
			return true;
		return false;
	}

	public final boolean isClienAuthenticationMandatory() {
		if (((Integer) getProperty(CLIENT_AUTH)).intValue() == 2)
			return true;
		return false;
	}


	/**
	 * Goes through setPropertyValue so the string form is stored: true stores "INPUT" and false
	 * stores "OUTPUT".
	 */
	public final void setFlagInputOutput(boolean flgInputOutput) {
		if (flgInputOutput)
			setPropertyValue("Flag Input Output", 0);
		else
			setPropertyValue("Flag Input Output", 1);
	}


	@SuppressWarnings("nls")
	public final String getMep() {
		// Returns the stored string, such as "INPUT-OUTPUT", not the combo index.
		return (String)getProperty("Flag Input Output");
	}

	  public final String getKeyStore(){
		  return (String) getProperty(KS);
	  }

	  public final String getKeyStoreType() {
		  // A null index gives "JKS"; an index outside 0 to 1 throws
		  // ArrayIndexOutOfBoundsException.
		  Integer intType = (Integer)getProperty(KS_TYPE);
		  if (intType != null)
			  return KS_TYPE_COMBO_VALUES[intType.intValue()];
		  return KS_TYPE_COMBO_VALUES[0];
	  }

	  public final String getKeyStorePass() {
		  return (String) getProperty(KS_PASS);
	  }

	  public final String getTrustStore() {
		  return (String) getProperty(TRUST_STORE);
	  }

	  public final String getTrustStorePass(){
		  return (String) getProperty(TRUST_PASS);
	  }

	  public boolean isCreatedByPipeline() {
		return createdByPipeline;
	}

	/**
	 * The flag is a plain field rather than a property, so it never appears on the property sheet.
	 */
	public void setCreatedByPipeline(boolean createdByPipeline) {
		this.createdByPipeline = createdByPipeline;
	}


	  public final String getTrustStoreType() {
		  // Same lookup as getKeyStoreType, applied to the truststore index.
		  Integer intType = (Integer)getProperty(TRUST_TYPE);
		  if (intType != null)
			  return KS_TYPE_COMBO_VALUES[intType.intValue()];
		  return KS_TYPE_COMBO_VALUES[0];
	  }

	  public final String getSoapVersion() {
		  Integer intVersion = (Integer)getProperty(SOAP_VERSION);
		  // A null index gives "1.2", the first entry.
		  if (intVersion != null)
			  return SOAP_VERSION_COMBO[intVersion.intValue()];
		  return SOAP_VERSION_COMBO[0];
	  }

	  public final String getSoapAction() {
		  Object objValue = getProperty(SOAP_ACTION);
		  // Null becomes an empty string, so getPropertyValue never hands the sheet a null action.
		  return (objValue!=null)?(String)objValue:"";
	  }
	  public final void setSoapAction(String action) {
		  setProperty(SOAP_ACTION,action);
	  }

	  public final void setSoapVersion(String version) {
		  // A version with no match leaves the stored index unchanged: "1.1" stores 1, while "2.0"
		  // changes nothing.
		  for (int idx=0;idx<SOAP_VERSION_COMBO.length;idx++) {
			  if (SOAP_VERSION_COMBO[idx].equals(version)) {
				  setProperty(SOAP_VERSION,idx);
			  }
		  }
	  }
}
