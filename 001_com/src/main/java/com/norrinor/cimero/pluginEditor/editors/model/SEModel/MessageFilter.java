/*
 * Holds the settings of a message-filter element: a name, an XPath rule and a destination service,
 * each kept as a named property. createDescriptor exposes them as numbered fields, isValide checks
 * them, and the property accessors translate the destination between a list index and a
 * connection.
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

public class MessageFilter extends ServiceEngineModel {
	private static final long serialVersionUID = 3L;
	private static final String DEFAULTNAME = "myMessageFilter";
	private static final String XPATHPREDICATE = "xpath rule";
	private static final String NAMEDEST = "destination service";
	private static final String ID = "MESSAGEFILTER";

	public MessageFilter(){
		super(DEFAULTNAME,1,5);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(XPATHPREDICATE, "");
		this.setProperty(NAMEDEST, "");
		this.setStandard(true);
	}



	@Override
	protected final void createDescriptor() {
        
        int indice = 1;
		addTextDescriptor ("name", indice++ + " - name");
        addTextDescriptor (XPATHPREDICATE, indice++ + " - xpath dedicate");
        addComboBoxDescriptor (NAMEDEST, indice++ + " - select the destination service",this.getLstObjectDrawWithInputConnection());
	}

	@Override
	public final String getComponentId() {
		return ID;
	}

	/**
	 * The XPath is only passed to Ressources.testXPath when it is non-empty, so an empty rule
	 * yields one message rather than two; both kinds of XPath failure carry the label 2.
	 */
	@Override
	public final boolean isValide (boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		if (this.getName().compareTo("") == 0){
			msg = msg + "\n1 - Name => the messageFilter name cannot be null";
			returnResult = false;
		}
		
		if (this.getXpathRule().compareTo("") == 0){
			msg = msg + "\n2 - XPath predicate cannot be null => set the xpath predicate";
			returnResult = false;
		}
		else{
			if (!Ressources.testXPath(this.getXpathRule()))
			{
				msg = msg + "\n2 - XPath predicate => expression not valid.";
				returnResult = false;				
			}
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

	/**
	 * Unlike the setter's path, other ids go to super.getPropertyValue; the destination maps to
	 * its list position, or 0 when it is not found.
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
		return super.getPropertyValue(id);
	}

	
	/**
	 * Casts the stored property, so a non-String value throws ClassCastException; the constructor
	 * seeds it with an empty string.
	 */
	public final String getXpathRule() 
	{
		return (String) this.getProperty(XPATHPREDICATE);
	}
	
	
	/**
	 * The index is resolved against a freshly read list and then also stored by the superclass; an
	 * unparsable or out-of-range index throws before anything is stored.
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
	super.setPropertyValue(id,value);		
	}

	public void resetPropertyValue(Object id){
	}



}
