/*
 * Property-sheet model for a JMS binding component with a provider destination name, a JNDI
 * connection factory name and a topic/queue style stored as an Integer index. Both constructors
 * start it in output mode with empty names and style 0. The sheet always shows name, both names,
 * style and mode, and adds a destination combo only in output mode. isValide requires both names
 * and, in output mode, a destination.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class JMS extends BindingComponentModel {
  
	private static final long serialVersionUID = -1249946678699557300L;

	/**
	 * The NAME of default JMS BC
	 */
	private static final String DEFAULTNAME = "myJMSServer";

	/**
	 * The ID of JMS BC
	 */
	private static final String ID = "Jms";
	  
	/**
	 * Topic or queue
	 */
	private static final String STYLE = "style";

	/**
	 * Provider destination name
	 */
	private static final String PROVIDERDESTINATIONNAME = "provider destination name";

	/**
	 * Jndi connection factory name
	 */
	private static final String JNDICONNECTIONFACTORYNAME = "jndi connection factory name";
	
	/**
	 * Destination service name
	 */
	private static final String NAMEDEST = "destination";



	/**
	 * Create a new JMS with a default Name
	 */
	public JMS() {
		super(DEFAULTNAME);

		// Input is still false from the superclass constructor, so this returns true without a
		// dialog and output stays on.
		if (this.setInput(false))
			this.setOutput(true);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(STYLE, 0);
		this.setProperty(PROVIDERDESTINATIONNAME, "");
		this.setProperty(JNDICONNECTIONFACTORYNAME, "");
		this.setStandard(true);
		
	}

	/**
	 * Create a new JMS with the given name
	 * @param name
	 */
	public JMS(String name) {
		super(name);
		
		if (this.setInput(false))
			this.setOutput(true);

		// Same defaults as the no-argument constructor, except that the "name" property is not
		// written here.
		this.setProperty(STYLE, 0);
		this.setProperty(PROVIDERDESTINATIONNAME, "");
		this.setProperty(JNDICONNECTIONFACTORYNAME, "");
		this.setStandard(true);
		
	}

	/**
	 * Method which validate the Model and log if he isn't valide the error message in the general log 
	 * @param showLog true display in the log error dialog, false nothing
	 */
	@Override
	public final boolean isValide(boolean showLog) {
		// Errors accumulate as newline-prefixed lines. The leading newline is removed and the
		// element name is prepended before the optional log.
		String msg="";
		boolean returnResult=true;
		if (this.getName().compareTo("")==0){
			msg+="\n- Name => the element name cannot be null";
			returnResult=false;
		}
		// Read through getPropertyValue, which passes these ids to the superclass. The cast
		// expects the String values that the constructors store.
		if (((String)this.getPropertyValue(PROVIDERDESTINATIONNAME)).compareTo("")==0){
			msg+="\n- "+PROVIDERDESTINATIONNAME+" => set the name";
			returnResult=false;
		}
		if (((String)this.getPropertyValue(JNDICONNECTIONFACTORYNAME)).compareTo("")==0){
			msg+="\n- "+JNDICONNECTIONFACTORYNAME+" => set the name'";
			returnResult=false;
		}
		if (this.isOutput()){
			if (this.getNameFirstDestination().compareTo("")==0){
				msg+="\n- Destination service => the destination of this element cannot be null!";
				returnResult=false;
				}
		}
			
	    if (!returnResult){
	    	msg = msg.substring(1);
	    	msg = "ELEMENT NAME : "+getName()+"\n"+msg;
	        if (showLog)
	        	CimeroLog.warningLog(msg);
	    }
	    return returnResult;
	}

	/**
	 * Initialisation of the properties Description
	 */
	@Override
	protected final void createDescriptor() {
		// Rows 1 to 5 are name, the two names, style and mode. Row 6, the destination combo,
		// appears only in output mode.
		int i = 1;
	    this.addTextDescriptor("name", i++ + " - name : ");
	    this.addTextDescriptor(PROVIDERDESTINATIONNAME, i++ + " - "+PROVIDERDESTINATIONNAME+" : ");
	    this.addTextDescriptor(JNDICONNECTIONFACTORYNAME, i++ + " - "+JNDICONNECTIONFACTORYNAME+" : ");
	    this.addComboBoxDescriptor(STYLE, i++ + " - style", new String[]{"topic","queue"});
	    this.addComboBoxDescriptor(INOUT, i++ + " - mode", new String[]{"IN","OUT"});
	    if (this.isOutput()){
	    	this.addComboBoxDescriptor(NAMEDEST, i++ + " - "+NAMEDEST+" : ",this.getLstObjectDrawWithInputConnection());
	    }
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		// Matched by reference; the submitted value is ignored and the call tries to flip the
		// mode, and the user can decline either step in the confirmation dialog.
		if (id == INOUT){
			if (this.isInput()){
				if (this.setInput(false))
					this.setOutput(true);
			}
			else {
				if (this.setOutput(false))
					this.setInput(true);
			}
		}
		else if (id == NAMEDEST){
	    	// The value is an index into the list fetched on the next line. An out-of-range index
	    	// throws, and a failed reconnection is only logged.
	    	int selecNum = Integer.parseInt(value.toString());
	    	
	    	String[] lstStr = this.getLstObjectDrawWithInputConnection();
	    	if (!this.refreshDestinationConnection(lstStr[selecNum])){
	    		CimeroLog.errorLog("problem when created connection", new Exception());
	    	}
		}
		else{
			super.setPropertyValue(id, value);
		}
	}
	@Override
	public final Object getPropertyValue(Object id) {
		if (INOUT.equals(id)){
			if (this.isInput() == false)
				return 0;
			return 1;
		}
        else if (NAMEDEST.equals(id)){
        	String destinationName = this.getNameFirstDestination();
        	String[] lstStr = this.getLstObjectDrawWithInputConnection();
        	// Returns the index of the current first destination, or null when it is not in the
        	// list.
        	for (int i=0;i<lstStr.length;i++){
        		if (lstStr[i].compareTo(destinationName)==0){
        			return i;
        		}
        	}
        	return null;
        }
        else
            return super.getPropertyValue(id);
	}
    
	public final void resetPropertyValue(Object id) {
		// No reset value defined
	}
	
	@Override
	public final String getComponentId() {
		return ID;
	}

	/**
	 * Method witch return the value of the property Style
	 */
	public final String getStyle() {
		// A stored 0 gives "topic"; any other stored value gives "queue".
		if (((Integer)this.getProperty(STYLE)).intValue() == 0)
			return "topic";
		return "queue";
	}
	
	public final void setStyle(int value) {
		// Values other than 0 and 1 are logged and rejected, leaving the current style unchanged.
		if (value != 0 && value != 1){
			CimeroLog.warningLog("the style value must be have 1 or 0 value");
			return;
		}
		else
			this.setProperty(STYLE, value);
	}
	
	public final String getProviderDestinationName() {
		return (String)this.getProperty(PROVIDERDESTINATIONNAME);
	}

	public final void setProviderDestinationName(String value) {
		this.setProperty(PROVIDERDESTINATIONNAME, value);
	}
	
	
	public final String getJndiConnectionFactoryName() {
		return (String)this.getProperty(JNDICONNECTIONFACTORYNAME);
	}

	public final void setJndiConnectionFactoryName(String value) {
		this.setProperty(JNDICONNECTIONFACTORYNAME, value);
	}
}
