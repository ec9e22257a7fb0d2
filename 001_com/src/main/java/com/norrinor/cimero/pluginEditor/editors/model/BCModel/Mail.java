package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.FileUtils;

/**
 * Binding component for a mail server. All settings are stored as strings in the inherited
 * property map, and which fields apply depends on whether the element is in input or output mode.
 */
public class Mail extends BindingComponentModel {
	private static final String ID = "Mail";
	private static final String DEFAULTNAME = "myMailServer";
	private static final String DEFAULTCOMMUNICATIONPORT = "25";
	
	/** Used as the key into the properties map */
	public static final String HOSTNAME = "serveurName";
	public static final String PORTCOMM = "portCommunication";
	public static final String LOGIN = "login";
	public static final String PASSWORD = "password";
	public static final String INBOX = "inbox";
	private static final String NAMEDEST = "destination service";
	
	public static final String MAILTO = "mailTo";
	public static final String MAILFROM = "mailFrom";
	public static final String MAILSUBJECT = "subject";
	public static final String MAILBODY = "mailBody";
	public static final String ATTACHEMENTS = "attachement";

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for a Mail.
	 */
	public Mail() {
		super(DEFAULTNAME); // the constructor of the BindingElementModel

		// A new Mail starts in output mode. setOutput(true) only runs when setInput(false) returns
		// true.
		if (setInput(false)) // if the constructor has already call the
								// setter... Don't executed !
			setOutput(true);
		// call BindingElementModel Setter
		setProperty("name", DEFAULTNAME);
		setProperty(HOSTNAME, "");
		setProperty(LOGIN, "");
		// The port is kept as a decimal string, and getCommunicationPort parses it back to an int.
		setProperty(PORTCOMM, DEFAULTCOMMUNICATIONPORT);
		setProperty(PASSWORD, "");

		// depend of Mode (IN/OUT)
		// INPUT
		setProperty(INBOX, "");
		setProperty(MAILTO, "");
		setProperty(MAILFROM, "");
		setProperty(MAILSUBJECT, "");
		setProperty(MAILBODY, "");
		setProperty(ATTACHEMENTS, "");

		// OUTPUT
		setProperty(NAMEDEST, "");

		// The stored value stays empty; getPropertyValue derives the combo index from isInput
		// instead.
		setProperty("MEP Mode", "");

	}

	/**
	 * @return formatted String of attached file
	 */
	public final String getAttachements() {
		return (String) getProperty(ATTACHEMENTS);
	}

	/**
	 * @return the value of the communication port
	 */
	public final int getCommunicationPort() {
		// A stored value that is not an integer throws NumberFormatException here, and that
		// exception also leaves isValide.
		return Integer.parseInt((String) getProperty(PORTCOMM));
	}

	/**
	 * <p>
	 * Getter for the server host name.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getHostNameAdress() {
		return (String) getProperty(HOSTNAME);
	}

	/**
	 * @return the value of the property INBOX, used if the connection is in
	 *         mode reading.
	 */
	public final String getInbox() {
		return (String) getProperty(INBOX);
	}

	/**
	 * <p>
	 * Getter for the server login.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getLogin() {
		return (String) getProperty(LOGIN);
	}

	/**
	 * <p>
	 * Getter for the mail body.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getMailBody() {
		return (String) getProperty(MAILBODY);
	}

	/**
	 * <p>
	 * Getter for the mail sender.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getMailFrom() {
		return (String) getProperty(MAILFROM);
	}

	/**
	 * <p>
	 * Getter for the mail subject.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getMailSubject() {
		return (String) getProperty(MAILSUBJECT);
	}

	/**
	 * <p>
	 * Getter for the mail recipient.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getMailTo() {
		return (String) getProperty(MAILTO);
	}

	public final String getPassword() {
		return (String) getProperty(PASSWORD);
	}

	
	/**
	 * Method isValide : pageDescriptor test
	 * 
	 * @return boolean
	 */
	@Override
	public final boolean isValide(boolean showLog) {
		// Each failed check appends a line starting with "\n". The numbers in the messages are
		// fixed labels per check, so they skip values.
		String msg = "";
		boolean returnResult = true;

		// test name
		if (getName().compareTo("") == 0) {
			msg += "\n1 - Name => the element name cannot be null";
			returnResult = false;
		}

		// test hostName
		if (getHostNameAdress().compareTo("") == 0) {
			msg += "\n2 - HostName => the server adress is required !";
			returnResult = false;
		}

		// test communicationPort
		if (getCommunicationPort() <= 0) {
			msg += "\n4 - CommunicationPort => the port must to be superior than 0";
			returnResult = false;
		}

		// Output mode requires login, password and a destination. Input mode only checks that any
		// listed attachment files exist.
		if (isOutput()) {
			// test login
			if (getLogin().compareTo("") == 0) {
				msg += "\n5 - login => the login to the server is required";
				returnResult = false;
			}

			// test password
			if (getPassword().compareTo("") == 0) {
				msg += "\n6 - password => the password to the server is required";
				returnResult = false;
			}
			// test output destination
			if (getNameFirstDestination().compareTo("") == 0) {
				msg += "\n8 - destination => the destination service cannot be null";
				returnResult = false;
			}
		} else {
			// test ATTACHEMENTS
			if (getAttachements().compareTo("") != 0) {
				// Entries are trimmed before the file check, and each missing file adds its own
				// message. For example, "a.txt, b.txt" checks "a.txt" and "b.txt".
				String[] tabSplit = getAttachements().split(",");
				for (int i = 0; i < tabSplit.length; i++) {
					if (!FileUtils.getDefault().isFile(tabSplit[i].trim())) {
						msg += "\n9 - Attachement file path => file" + "doesn't exist :" + tabSplit[i].trim();
						returnResult = false;
					}
				}
			}
		}

		if (!returnResult) {
			// Dropping the first character removes the leading "\n". This is reached only when at
			// least one message was appended.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}

		return returnResult;
	}

	@Override
	protected final void createDescriptor() {
		// Labels are numbered in the order the fields are added. The set of fields depends on the
		// mode at the time the descriptor is built.
		int indice = 1; // will be used to number the property

		// name & mode
		addTextDescriptor("name", (indice++)+" - name : ");
		
		addTextDescriptor(HOSTNAME, (indice++)+" - hostName : ");
		
		addComboBoxDescriptor("MEP Mode", (indice++)+" - mode", new String[] { "IN", "OUT" });
				

		addTextDescriptor(PORTCOMM, (indice++)+" - communication port : ");
		
		// depend of Mode (IN/OUT)
		if (isInput()) {
			addTextDescriptor(MAILTO, (indice++)+" - mail To :");
			addTextDescriptor(MAILFROM, (indice++)+" - mail From :");			
			addTextDescriptor(MAILSUBJECT, (indice++)+" - subject (optional) :");
			addTextDescriptor(MAILBODY, (indice++)+" - body :");
			// This is the last field of the branch, so indice is not incremented.
			addTextDescriptor(ATTACHEMENTS, (indice)+" - attachement(s) :");
		} else {
			addTextDescriptor(LOGIN, (indice++)+" - login :");
			addTextDescriptor(PASSWORD, (indice++)+" - password :");
			addTextDescriptor(INBOX, (indice++)+" - inbox (optional) :");			
			addComboBoxDescriptor(NAMEDEST, (indice++)+" - destination name :", getLstObjectDrawWithInputConnection());
		}
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		// SPECIFIC
		if (id == "MEP Mode") { // Drawn on the page

			// The selected combo value is ignored, so each edit switches the mode to the other
			// one.
			if (isInput()) { // if the mode is already IN
								// IN -> OUT
				if (setInput(false)) // if the setter has already call the
										// setter... Don't executed !
					setOutput(true);

			} else {
				// OUT -> IN
				if (setOutput(false)) // if the setter has already call the
										// setter... Don't executed !
					setInput(true);
			}
		} else if (id == PORTCOMM) { // Drawn on the page
			// The previous value is read before parsing so it can be written back. Negative
			// numbers pass this check, and isValide rejects values of 0 or less.
			String lastValue = (String) getProperty((String) id);
			try {
				Integer.parseInt((String) value);
			} catch (Exception e) {
				CimeroLog.errorLog("Error in communication port format!The last value will be restored", e);
				value = lastValue;
			}

		} 
		// normalize the attached file list
		else if (ATTACHEMENTS.equals(id)) {
			// Trims the whole string, splits on commas and trims each entry before rejoining. For
			// example, " a , b " becomes "a,b", "a," becomes "a", and "a,,b" stays "a,,b".
			String[] tabSplit = ((String) value).trim().split(",");
			String res = "";
			for (int i = 0; i < tabSplit.length; i++) {
				res += tabSplit[i].trim();

				if (i != (tabSplit.length - 1)) {
					res += ",";
				}
			}
			value = res;

		}
		// destination Selection
		else if (id == NAMEDEST) {
			// The value is an index into the list shown by the combo box. The index is stored even
			// when refreshing the connection fails.
			int selecNum = Integer.parseInt(value.toString());
			String [] lstStr = getLstObjectDrawWithInputConnection();
			if(!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when create connection", new Exception());
			
		}

		// Every branch falls through here, so the value is stored after it has been restored or
		// normalized.
		super.setPropertyValue(id, value);
	}

	// memo : combobox show the index of the list
	@Override
	public final Object getPropertyValue(Object id) {
		if ("MEP Mode".equals(id)) {
			if (!isInput())
				return 0;
			return 1;
		} 
		else if (NAMEDEST.equals(id)) {

			// Maps the stored destination name to its position in the combo list.
			String destinationName = getNameFirstDestination();
			
			String [] lstStr = getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0)
					return i;
			}
			return null; // destination not found in the list
		}
		// Ids with no stored property log a warning and return null instead of being passed to the
		// superclass.
		if (getProperty((String) id) != null) {
			return super.getPropertyValue(id);
		}
		CimeroLog.warningLog("the id (" + id + ") is not known !", new Exception());
		return null;

	}

	/**
	 * Resetting a property has no effect.
	 */
	public void resetPropertyValue(Object id) {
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
	 * @param communicationPortParam
	 *            new value of the communication port.
	 */
	public final void setCommunicationPort(final int communicationPortParam) {
		// Stored as a string so that getCommunicationPort and setPropertyValue read it in the same
		// form.
		this.setProperty(PORTCOMM, String.valueOf(communicationPortParam));
	}

	/**
	 * <p>
	 * Setter for the server host name.
	 * </p>
	 * 
	 * @param hostNameAdressParam
	 *            a {@link java.lang.String} object.
	 */
	public final void setHostNameAdress(final String hostNameAdressParam) {
		this.setProperty(HOSTNAME, hostNameAdressParam);
	}

	/**
	 * <p>
	 * Setter for the inbox.
	 * </p>
	 * 
	 * @param inboxParam
	 *            a {@link java.lang.String} object.
	 */
	public final void setInbox(final String inboxParam) {
		this.setProperty(INBOX, inboxParam);
	}

	/**
	 * @param loginParam
	 *            new value of the server login.
	 */
	public final void setLogin(final String loginParam) {
		this.setProperty(LOGIN, loginParam);
	}

	public final void setPassword(final String passwordParam) {
		this.setProperty(PASSWORD, passwordParam);
	}
}
