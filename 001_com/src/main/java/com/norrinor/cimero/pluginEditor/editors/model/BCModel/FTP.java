/*
 * Property-sheet model for an FTP binding component. The constructor puts every property at an
 * empty string and the component in output mode. createDescriptor builds the sheet rows for the
 * current mode, and getPropertyValue/setPropertyValue translate between sheet indices and model
 * state. In output mode a destination is chosen from the drawable elements that accept input
 * connections; in input mode an XPath rule for the file title is shown and validated instead.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

/**
 * FTP Component : 
 *  properties : 
 *  	- host adress 
 *  	- login 
 *  	- password 
 *  	- path (optional)
 *  	- MEP Mode : 
 *  		- IN : destination will be selected
 *  		- OUT : an xpath rule to determine the title have to be save (getXpathTitle)
 */
public class FTP extends BindingComponentModel {
	
	private static final long serialVersionUID = 3182004700564702781L;

	private static final String DEFAULTNAME="myFTPServer";
	
	private static final String HOSTADRESS = "host adress";
	private static final String LOGIN = "login";
	private static final String PASSWORD = "password";
	private static final String PATH = "path";
	
	private static final String NAMEDEST = "destination";
	private static final String XPATHTITLE = "xpath rule to title";
	
	private static final String ID = "Ftp";
		
	public FTP() {
		super(DEFAULTNAME);
		
        // The superclass constructor has already made this switch; input is still false, so this
        // returns true without a dialog.
        if (setInput(false)) 
            this.setOutput(true);
        
        this.setProperty("name", DEFAULTNAME);
		this.setProperty(INOUT,"");
		this.setProperty(HOSTADRESS,"");
		this.setProperty(LOGIN,"");
		this.setProperty(PASSWORD,"");
		this.setProperty(PATH,"");
		
		this.setProperty(NAMEDEST,"");
		this.setProperty(XPATHTITLE,"");
	}
	
	@Override
	public final boolean isValide(boolean showLog) {
		// Each failed check appends a line that starts with a newline, and the first newline is
		// cut before logging. For example, an empty name and an empty host give "ELEMENT NAME : "
		// followed by the Name line and the host adress line.
		String msg="";
		boolean returnResult=true;
		if (this.getName().compareTo("")==0){
			msg+="\n- Name => the element name cannot be null";
			returnResult=false;
		}
		if (this.getHostName().compareTo("")==0){
			msg+="\n- "+HOSTADRESS+" => set the server adress";
			returnResult=false;
		}
		if (this.getLogin().compareTo("")==0){
			msg+="\n- "+LOGIN+" => The login cannot be null. If the server is a public server, the login may be 'anonymous'";
			returnResult=false;
		}
		if (this.isOutput()){
			if (this.getNameFirstDestination().compareTo("")==0){
				msg+="\n- Destination service => the destination of this element cannot be null!";
				returnResult=false;
			}
		}
		else{
			// An empty rule short-circuits, so Ressources.testXPath is only called on non-empty
			// text.
			if ((this.getXpathTitle().compareTo("")==0) || (Ressources.testXPath(getXpathTitle())==false)){
				msg+="\n- xpathTitle => The xpath rule to determine the name of the file is not valide";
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
	 * Set the property description
	 */
	@Override
	protected final void createDescriptor() {
		// Labels are numbered in insertion order: name is 1, the four connection fields are 2 to 5
		// and mode is 6. Row 7 is either the destination combo or the XPath field, depending on
		// the mode when this runs.
		int i = 1;
	    this.addTextDescriptor("name", i++ + " - name : ");

		this.addTextDescriptor(HOSTADRESS, i++ + " - "+HOSTADRESS+" : ");
		this.addTextDescriptor(LOGIN, i++ + " - "+LOGIN+" : ");
		this.addTextDescriptor(PASSWORD, i++ + " - "+PASSWORD+" : ");
		this.addTextDescriptor(PATH, i++ + " - "+PATH+" (optional) : ");
		this.addComboBoxDescriptor(INOUT, i++ + " - mode", new String[]{"IN","OUT"});
	    if (this.isOutput()){
	    	this.addComboBoxDescriptor(NAMEDEST, i++ + " - "+NAMEDEST+" : ",this.getLstObjectDrawWithInputConnection());
	    }
	    else
	    	this.addTextDescriptor(XPATHTITLE, i++ + " - "+XPATHTITLE+" : ");
	    
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		// The constant is matched by reference and the submitted value is ignored: the call tries
		// to flip the current mode, and the confirmation dialog can cancel either half of the
		// switch.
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
	    	// The value is a combo index into the list fetched on the next line. An index outside
	    	// that list throws ArrayIndexOutOfBoundsException, and a failed reconnection is only
	    	// logged.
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
		// Returns 0 while the input flag is off and 1 while it is on, as the combo index.
		if (INOUT.equals(id)){
			if (this.isInput() == false)
				return 0;
			return 1;
		}
        else if (NAMEDEST.equals(id)){
        	// Linear search for the current first destination in the selectable list; returns null
        	// when it is not listed.
        	String destinationName = this.getNameFirstDestination();
        	String[] lstStr = this.getLstObjectDrawWithInputConnection();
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
	
	public final String getHostName(){
		return (String) this.getProperty(HOSTADRESS);
	}
	public final String getLogin(){
		return (String) this.getProperty(LOGIN);
	}
	public final String getPassword(){
		return (String) this.getProperty(PASSWORD);
	}
	public final String getPath(){
		return (String) this.getProperty(PATH);
	}
	
	public final String getXpathTitle(){
		return (String) this.getProperty(XPATHTITLE);
	}
	
	@Override
	public final String getComponentId() {
		return ID;
	}
	
	public final void setHostName(String hostNameParam) {
		this.setProperty(HOSTADRESS, hostNameParam);
	}

	public final void setLogin(String loginParam) {
		this.setProperty(LOGIN, loginParam);
	}

	public final void setPassword(String passwordParam) {
		this.setProperty(PASSWORD, passwordParam);
	}

	public final void setPath(String pathParam) {
		this.setProperty(PATH, pathParam);
	}
	
	public final void setXpathTitle(String xpathTitleParam) {
		this.setProperty(XPATHTITLE, xpathTitleParam);
	}
}
