package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

/**
 * this class define on the output screen.
 * 
 */
public class ScreenOutput extends BindingComponentModel {

	private static final long serialVersionUID = 7139461724713019481L;

	private static final String DEFAULTNAME = "myScreenOutput";

	private static final String ID = "Screen";

	/**
	 * Constructor for a ScreenOutput.
	 */
	public ScreenOutput() {
		super(DEFAULTNAME); // the constructor of the BindingElementModel

		// Starts in input mode. setOutput(false) only runs when setInput(true) returns true.
		if (setInput(true)) // if the setter has already call the setter... Don't executed !
			setOutput(false);
		// call BindingElementModel Setter
		setProperty("name", DEFAULTNAME);
	}

	public final void resetPropertyValue(Object id) {
	}

	/**
	 * Only the name is shown, so unlike Mail and RSS there is no mode selector.
	 */
	@Override
	protected final void createDescriptor() {
		// name
		addTextDescriptor("name", "name : ");
	}

	/**
	 * <p>
	 * Getter for the component identifier.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public final String getComponentId() {
		return ID;
	}

	/**
	 * Method isValide : pageDescriptor test
	 * 
	 * @return a boolean.
	 */
	@Override
	public final boolean isValide(boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		// test name
		if(getName().compareTo("")==0){
			msg += "\n- Name => the element name cannot be null";
			returnResult = false;
		}
		
		// Removes the leading "\n" added by the failed check.
		if(!returnResult){
			msg = msg.substring(1);
			msg = "ELEMENT NAME : "+ getName()+"\n" + msg;
			if(showLog)
					CimeroLog.warningLog(msg);
		}
		
		return returnResult;
	}

}
