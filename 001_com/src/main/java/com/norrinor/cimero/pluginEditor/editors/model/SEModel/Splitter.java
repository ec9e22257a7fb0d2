/*
 * Splitter element model that keeps its XPath rule and destination in the inherited property map.
 * createDescriptor offers the name, XPath and destination editors. The destination editor is a
 * combo over getLstObjectDrawWithInputConnection, so getPropertyValue and setPropertyValue convert
 * between list indexes and target names; setPropertyValue also rewires the connection before
 * storing the value.
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

/** Model of the element Splitter */

public class Splitter extends ServiceEngineModel {
	
	/** UID 	 */
	private static final long serialVersionUID = 1L;
	private static final String XPATH = "XPATH rule";
	private static final String NAMEDEST = "destination service";
	private static final String DEFAULTNAME = "mySplitter";
	private static final String ID = "SPLITTER";
	
	public Splitter() {
		// The arguments go to ServiceEngineModel's nbOutputs and nbInputs parameters in that
		// order: 1, then 5.
		super(DEFAULTNAME, 1, 5);
		setProperty("name", DEFAULTNAME);
		setProperty(XPATH, "");
		setProperty(NAMEDEST, "");
		setStandard(true);
	}
	
	@Override
	public final String getComponentId() {
		return ID;
	}
	
	
	/** 
	 * @return the xPath.
	 */
	public final String getXPath() {
		return (String) getProperty(XPATH);
	}

	/**
	 * @param xPathParam the xPath to set
	 */
	public final void setXPath(String xPathParam) {
		setProperty(XPATH, xPathParam);
	}

	@Override
	public final boolean isValide(boolean showLog) {
		
		String msg = "";
		boolean returnResult = true;
		
		if (getName().compareTo("") == 0) {
			msg += "\n1 - Name" + " => the transformer name cannot be null";
			returnResult = false;
		}
		/**
		 * Test for the xPath
		 */
		if(getXPath().compareTo("")== 0) {
			msg += "\n2 - XPath" + " => set the XPATH rule";
			returnResult = false;
		}
		else if(!Ressources.testXPath(getXPath())){
			msg += "\n2 - XPath rule => expression not valid.";
			returnResult = false;
		}
		
		if(getNameFirstDestination().compareTo("") == 0) {
			msg += "\n3 - Destination service => the destination of this element cannot be null!";
			returnResult = false;
		}
		
		// Every message starts with "\n" and this block runs only after one was appended, so
		// substring(1) strips just that leading newline.
		if(!returnResult){

			// Erase first caractère
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + " \n" + msg;
			
			if (showLog) {
				CimeroLog.warningLog(msg);
			}
		}		
		
		return returnResult;
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		int selecNum ;
		String[] lstStr;
		
		// This is a reference comparison: it holds for the NAMEDEST constant that createDescriptor
		// registers, or for an equal compile-time literal.
		if( id == NAMEDEST){
			// The value is the combo index, so "2" selects lstStr[2]; an index outside the list
			// throws before the connection changes.
			selecNum = Integer.parseInt(value.toString());
			lstStr = getLstObjectDrawWithInputConnection();
			if(!refreshDestinationConnection(lstStr[selecNum]))
			{
				CimeroLog.errorLog("problem when created connection", new Exception());
			}
		}
		// The raw index is stored even when the reconnection failed.
		super.setPropertyValue(id, value);
	}
	
	@Override
	public final Object getPropertyValue(Object id) {
		
		if(NAMEDEST.equals(id)){
			
			String destinationName = getNameFirstDestination();
			String[] lstStr = getLstObjectDrawWithInputConnection();
			// The destination name is mapped back to its position in the list; when no entry
			// matches, the first entry is selected.
			for (int i = 0 ; i < lstStr.length ; i ++){
				if(lstStr[i].compareTo(destinationName) == 0){
					return i;
				}
			}
			
			// After all, I suppose that the connection is not
			// connected with the rest of the workflow !!!
			return 0;
		}
		else{
			return super.getProperty((String) id);
		}
	}
	
	public void resetPropertyValue(Object id){}

	@Override
	protected final void createDescriptor() {
		int indice = 1;

		String[] lstStr = getLstObjectDrawWithInputConnection();
		
		addTextDescriptor("name", (indice++) + " - name");
		
		addTextDescriptor(XPATH, (indice++) + " - select the XPath rule");
		
		addComboBoxDescriptor(NAMEDEST, (indice++) + " - select the destination service", lstStr);
	}
	

}
