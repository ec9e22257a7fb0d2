/*
 * A timer source element. It keeps its settings as named string properties and lists them in the
 * property sheet. It checks that the name, message name and destination are set, and turns the
 * destination choice into a connection to the chosen element.
 */
package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

/**
 * this class define the input timer of CIMERO : a source which sends a message on a schedule.
 */
public class Timer extends BindingComponentModel {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULTNAME = "myTimer";

	private static final String MESSAGENAME = "message name";

	private static final String MESSAGEGROUP = "message group";

	private static final String NAMEDEST = "destination";

	private static final String ID = "Timer";

	public Timer() {
		super(DEFAULTNAME); // a source : output mode
		setProperty("name", DEFAULTNAME);
		setProperty(MESSAGENAME, "");
		setProperty(MESSAGEGROUP, "");
		setProperty(NAMEDEST, "");
	}

	@Override
	public final boolean isValide(boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		if (getName().compareTo("") == 0) {
			msg += "\n- Name => the element name cannot be null";
			returnResult = false;
		}
		if (getMessageName().compareTo("") == 0) {
			msg += "\n- Message name => the name of the message is necessary";
			returnResult = false;
		}
		if (getNameFirstDestination().compareTo("") == 0) {
			msg += "\n- Destination => the destination service cannot be null";
			returnResult = false;
		}

		if (!returnResult) {
			// Each missing value appends a line that starts with a newline. With name and message
			// name both empty, the log reads "ELEMENT NAME : " followed by "- Name ..." and "-
			// Message name ..." on the next lines, after substring(1) has dropped the first
			// newline.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}

	@Override
	protected final void createDescriptor() {
		// indice numbers the labels 1 to 4 in the order the descriptors are added.
		int indice = 1;
		addTextDescriptor("name", (indice++) + " - name : ");
		addTextDescriptor(MESSAGENAME, (indice++) + " - message name : ");
		addTextDescriptor(MESSAGEGROUP, (indice++) + " - message group : ");
		addComboBoxDescriptor(NAMEDEST, (indice++) + " - destination : ", getLstObjectDrawWithInputConnection());
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		if (NAMEDEST.equals(id)) {
			// The combo sends the index of the chosen entry as its value; the connection to that
			// element is rebuilt before the index itself is stored.
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			if (!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(Object id) {
		if (NAMEDEST.equals(id)) {
			String destinationName = getNameFirstDestination();
			String[] lstStr = getLstObjectDrawWithInputConnection();
			// Returns the combo index of the current first destination, or null when that name is
			// no longer among the offered ones.
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0)
					return i;
			}
			return null;
		}
		return super.getPropertyValue(id);
	}

	public final void resetPropertyValue(Object id) {
	}

	public final String getMessageName() {
		return (String) getProperty(MESSAGENAME);
	}

	@Override
	public final String getComponentId() {
		return ID;
	}
}
