/*
 * Models a web-service call element, identified as ENRICHER, holding a location URI, a SOAP
 * request flag, a SOAP version and action, and a destination service. The flag and version are
 * stored as combo indices into {"true","false"} and SOAP_VERSION_COMBO, and the accessors turn
 * them back into values. getPropertyValue and setPropertyValue supply defaults for a missing
 * version and action, and readObject does the same for deserialized objects.
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.io.IOException;
import java.io.ObjectInputStream;

public class Pipeline extends ServiceEngineModel {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULTNAME = "myEnricher";
	private static final String ID ="ENRICHER";
	private static final String LOCATIONURI = "Location URI";
	private static final String NAMEDEST = "destination service";
	private static final String SOAPREQUEST = "Soap request";
	private static final String SOAP_ACTION = "SOAP_ACTION";
	private static final String SOAP_VERSION = "SOAP_VERSION";
	/**
	 * Index 0 is "1.2", so the default of 0 stored by the constructor means SOAP 1.2, and index 1
	 * means 1.1.
	 */
	private static final String[] SOAP_VERSION_COMBO = {"1.2", "1.1"};

	public Pipeline(){
		super(DEFAULTNAME,1,5);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(LOCATIONURI, "");
		this.setProperty(NAMEDEST, "");
		this.setProperty(SOAPREQUEST, 0);
		this.setProperty(SOAP_ACTION, "");
		this.setProperty(SOAP_VERSION, 0);
		this.setStandard(true);
	}




	public final String getLocationURI() {
		return (String) this.getProperty(LOCATIONURI);
	}
	public final void setLocationURI(String locationURIParam) {
		this.setProperty(LOCATIONURI,locationURIParam);
	}

	// the soap request property is stored as a combo index: 0 = true, 1 = false
	public final boolean isSoapRequest() {
		if (((Integer)this.getProperty(SOAPREQUEST)).intValue() == 0) 
			return true;
		return false;
	}
	public final void setSoapRequest(boolean soapRequestP) {
		this.setProperty(SOAPREQUEST,soapRequestP ? 0 : 1);
	}
	
	public final String getSoapAction() {
		Object objValue = this.getProperty(SOAP_ACTION);
		return objValue!=null?(String) objValue:"";
	}
	
	public final void setSoapAction(String action) {
		this.setProperty(SOAP_ACTION,action);
	}

	/**
	 * A missing version reads as "1.2"; a stored index other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final String getSoapVersion() {
		Integer intVersion = (Integer) this.getProperty(SOAP_VERSION);
		if(intVersion!=null) {
			return SOAP_VERSION_COMBO[intVersion.intValue()];
		}
		return SOAP_VERSION_COMBO[0];
	}
	

	/**
	 * Only the name, location URI and destination are checked; the SOAP settings have defaults and
	 * are not validated. The leading newline of the first message is cut before the header is
	 * added.
	 */
	@Override
	public final boolean isValide (boolean showLog) {
		String msg = "";
		boolean returnResult = true;
		
		if (this.getName().compareTo("") == 0){
			msg = msg + "\n1 - Name => the enricher name cannot be null";
			returnResult = false;
		}
			
		if (this.getLocationURI().compareTo("") == 0){
			msg = msg + "\n2 - location URI => set the location URI";
			returnResult = false;
		}
		
		if (this.getNameFirstDestination().compareTo("") == 0){
			msg = msg + "\n4 - Destination service => the destination of this element cannot be null!";
			returnResult =  false;
		}	
	
		if (!returnResult) {
			msg = msg.substring(1);
			msg =
				"ELEMENT NAME : "
				+ this.getName()
				+ "\n"
				+ msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}

	
	@Override
	protected final void createDescriptor() {

        int indice = 1;
        addTextDescriptor("name", indice++ + " - name");
        addTextDescriptor(LOCATIONURI, indice++ + " - select the location URI of the WS");
        
        addComboBoxDescriptor(SOAPREQUEST, indice++ + " - soap request ? :", new String[] {"true","false"});
 
        addComboBoxDescriptor(SOAP_VERSION, indice++ + " - soap version", SOAP_VERSION_COMBO);
        addTextDescriptor(SOAP_ACTION, indice++ + " - soap action");

        addComboBoxDescriptor(NAMEDEST, indice++ + " - select the destination service", this.getLstObjectDrawWithInputConnection());
	}
	
	
	
	@Override
	public final String getComponentId() {
		return ID;
	}
	
	/**
	 * Version and action are answered here rather than by the superclass, so these two never come
	 * back null: a missing or non-Integer version gives 0 and a missing action gives "". Each
	 * branch returns, so the second if behaves as part of the chain.
	 */
	@Override	
	public final Object getPropertyValue(Object id){
		if (NAMEDEST.equals(id)){
			String destinationName = this.getNameFirstDestination();
			String lstStr[] = this.getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName)== 0)
					return i;
			}
			return 0;
		}
		else
			if (id==SOAP_VERSION) {
				Object soapVersion = this.getProperty(SOAP_VERSION);
				return soapVersion!=null && soapVersion instanceof Integer?soapVersion:Integer.valueOf(0);
			} if (id==SOAP_ACTION) {
				return getSoapAction();
			}
		return super.getPropertyValue(id);
	}
	

	/**
	 * After the destination connection is rebuilt, the destination index is stored by the final
	 * else. A null version is stored as 0 and a null action as "", and other ids go to the
	 * superclass unchanged.
	 */
	@Override	
	public final void setPropertyValue(Object id, Object value){
		if (id == NAMEDEST){
			// the combo box hands over the index of the selected destination
			int selecNum = Integer.parseInt(value.toString());
			String lstStr[] = this.getLstObjectDrawWithInputConnection();
			if (!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
		if (id==SOAP_VERSION && value==null) {
			this.setProperty(SOAP_VERSION, 0);
		} else if (id==SOAP_ACTION) {
			setSoapAction(value!=null?(String)value:"");
		} else {
			super.setPropertyValue(id,value);
		}
	}

	public final void resetPropertyValue(Object id){
	}

	// older serialized models may lack the soap version
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException
	{
		// Runs once defaultReadObject has restored the fields, then puts back index 0, so
		// getSoapVersion on such an object gives "1.2".
		in.defaultReadObject();
		if (this.getProperty(SOAP_VERSION)==null) {
			this.setProperty(SOAP_VERSION, 0);
		}
	}

}
