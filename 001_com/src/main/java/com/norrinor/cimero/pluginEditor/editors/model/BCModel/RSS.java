package com.norrinor.cimero.pluginEditor.editors.model.BCModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * this class define on the input RSS of CIMERO.
 */
public class RSS extends BindingComponentModel {

	private static final long serialVersionUID = 8140366783698510696L;

	private static final String DEFAULTNAME = "myRSSFlow";

	private static final int DEFAULTFREQUENCE = 5000;

	private static final String URLS = "urls";

	private static final String FLOWTYPE = "flowType";

	private static final String POLLFREQUENCE = "polledfrequence";

	private static final String LASTREADDATE = "lastreaddate";

	private static final String NAMEDEST = "destination";

	private static final String RSSPATH = "rssPath";

	private static final String RSSTITLE = "title";
	
	private static final String RSSXPATHBODY = "body";

	private static final String ID = "Rss";

	private DateFormat dateFormat = null;

	public RSS() {
		super(DEFAULTNAME);

		if (setInput(false)) // if the setter has already call the setter...
								// Don't executed !
			setOutput(true);
		// Must be created before LASTREADDATE is filled in below. Locale.US fixes the month
		// abbreviations to English whatever the platform locale is.
		dateFormat = new SimpleDateFormat("yyyy,MMM,dd", Locale.US);
		// call BindingElementModel Setter
		setProperty("name", DEFAULTNAME);
		setProperty(URLS, "");
		setProperty("MEP Mode", "");

		// if OUTPUT
		setProperty(FLOWTYPE, "rss_2.0");
		// Stored as a string; getReadFrequence parses it.
		setProperty(POLLFREQUENCE, String.valueOf(DEFAULTFREQUENCE));
		// This null is overwritten further down, so a new RSS starts with the current date in
		// dateFormat's pattern.
		setProperty(LASTREADDATE, null);
		setProperty(NAMEDEST, "");

		// if INPUT
		setProperty(RSSPATH, "");
		setProperty(RSSTITLE, "");
		setProperty(RSSXPATHBODY, "");
		setProperty(LASTREADDATE, dateFormat.format(new Date()));
	}

	/**
	 * Method isValide : pageDescriptor test
	 * 
	 * @return boolean
	 */
	@Override
	public final boolean isValide(boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		// test name
		if (getName().compareTo("") == 0) {
			msg += "\n- Name => the element name cannot be null";
			returnResult = false;
		}

		// Output mode requires urls, a flow type and a destination. A frequency of 0 is accepted,
		// and only negative values fail.
		if (isOutput()) {

			// test urls
			if (getUrls().compareTo("") == 0) {
				msg += "\n- Urls => At least one rss file path must to be specify";
				returnResult = false;
			}

			// test flowType
			if (getFlowType().compareTo("") == 0) {
				msg += "\n- FlowType => the flow type is necessary. The default value is 'rss_2.0'";
				returnResult = false;
			}
			// test read frequence
			if (getReadFrequence() < 0) {
				msg += "\n- Read frequence => the read frequence cannot be a negative number";
				returnResult = false;
			}
			// test output destination
			if (getNameFirstDestination().compareTo("") == 0) {
				msg += "\n- Destination => the destination service cannot be null";
				returnResult = false;
			}
		} else {

			// test source
			if (getRssPath().compareTo("") == 0) {
				msg += "\n- Rss file adress => At least one rss file must to be specify";
				returnResult = false;
			}		
			// test title
			if (getTitle().compareTo("") == 0) {
				msg += "\n- Title => The title to the rss messages cannot be null";
				returnResult = false;
			}
		}

		if (!returnResult) {
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}

		return returnResult;
	}

	@Override
	protected final void createDescriptor() {
		int indice = 1; // will be used to number the property

		// name & mode
		addTextDescriptor("name", (indice++)+" - name : ");
		addComboBoxDescriptor("MEP Mode", (indice++)+" - mode", new String[] { "IN", "OUT" });
		
		// The branch tests isOutput, so the fields listed first belong to output mode. The input
		// fields are path, title and body.
		if (isOutput()) {

			addTextDescriptor(URLS, (indice++)+" - rss adress : ");

			addTextDescriptor(FLOWTYPE, (indice++)+" - rss version : ");

			addTextDescriptor(POLLFREQUENCE, (indice++)+" - polled frequence: ");

			addTextDescriptor(LASTREADDATE, (indice++)+" - last read date : ");
			addComboBoxDescriptor(NAMEDEST, (indice++)+" - destination : ",getLstObjectDrawWithInputConnection());
		} else {
	
			addTextDescriptor(RSSPATH, (indice++)+" - rss file adress : ");
			addTextDescriptor(RSSTITLE, (indice++)+" - title : ");		
			addTextDescriptor(RSSXPATHBODY, (indice++)+" - body : ");
		}
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		// SPECIFIC
		if (id == "MEP Mode") {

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
		} else if (id == POLLFREQUENCE) {
			// The old value is read first, so a stored value that is not an integer throws here
			// before the try block.
			int oldFrequence = getReadFrequence();
			try {
				Integer.parseInt((String) value);
			} catch (Exception e) {
				CimeroLog.errorLog("Error in format ! The last value will be restore ", e);
				value = String.valueOf(oldFrequence);
			}

		} else if (id == LASTREADDATE) {
			// Parsing only needs a date at the start of the text. On success, the text is stored
			// exactly as it was typed.
			String oldDate = getLastPollDate();
			try {
				dateFormat.parse((String) value);
			} catch (Exception e) {
				CimeroLog.errorLog("Error in format ! The last value will be restore ", e);
				value = oldDate;
			}
		} else if (id == NAMEDEST) {
			// As in Mail, the value is a combo index, and it is stored even if the connection
			// refresh fails.
			int selecNum = Integer.parseInt(value.toString());
			String [] lstStr = getLstObjectDrawWithInputConnection();
			if(!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}

		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(Object id) {
		if ("MEP Mode".equals(id)) {
			if (!isInput())
				return 0;
			return 1;
		} else if (NAMEDEST.equals(id)) {

			String destinationName = getNameFirstDestination();			
			String [] lstStr = getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0)
					return i;
			}
			return null; // destination not found in the list
		}
		// Unlike Mail, every other id is passed to the superclass without checking that it exists.
		return super.getPropertyValue(id);

	}

	/**
	 * <p>
	 * Getter for the last poll date, formatted.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getLastPollDate() {
		try {
			// Parsing and then formatting rewrites the stored text in the dateFormat pattern. On
			// ParseException, the current date is returned but not stored.
			return dateFormat.format(dateFormat.parse((String) getProperty(LASTREADDATE)));
		} catch (ParseException e) {
			CimeroLog.errorLog("error during parse date", e);
			return dateFormat.format(new Date());
		}

	}

	/**
	 * Resetting a property has no effect.
	 */
	public void resetPropertyValue(Object id) {
	}

	public final String getBody() {
		return (String) getProperty(RSSXPATHBODY);
	}

	
	public final String getFlowType() {
		return (String) getProperty(FLOWTYPE);
	}
	
	/**
	 * <p>
	 * Getter for the field <code>readFrequence</code>.
	 * </p>
	 * 
	 * @return a int.
	 */
	public final int getReadFrequence() {
		// Throws NumberFormatException if the stored text is not an integer.
		return Integer.parseInt((String) getProperty(POLLFREQUENCE));
	}

	/**
	 * Getter : getRsS Path location.
	 * 
	 * @return String rssPath
	 */
	public final String getRssPath() {
		return (String) getProperty(RSSPATH);
	}

	/**
	 * Getter: Title / (name row of message)
	 * 
	 * @return String titleRss
	 */
	public final String getTitle() {
		return (String) getProperty(RSSTITLE);
	}

	/**
	 * <p>
	 * Getter for the field <code>urls</code>.
	 * </p>
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	public final String getUrls() {
		return (String) getProperty(URLS);
	}

	@Override
	public final String getComponentId() {
		return ID;
	}

	/**
	 * <p>
	 * Setter for the field <code>dateLastPolled</code>.
	 * </p>
	 * 
	 * @param dateLastPolledParam
	 *            a {@link java.util.Date} object.
	 */
	public final void setDateLastPolled(final Date dateLastPolledParam) {
		// Uses the same pattern that getLastPollDate and setPropertyValue parse.
		this.setProperty(LASTREADDATE, dateFormat.format(dateLastPolledParam));
	}

	
	/**
	 * <p>
	 * Setter for the flow type.
	 * </p>
	 * 
	 * @param flowTypeParam
	 *            a {@link java.lang.String} object.
	 */
	public final void setFlowType(final String flowTypeParam) {
		this.setProperty(FLOWTYPE, flowTypeParam);
	}

	/**
	 * <p>
	 * Setter for the field <code>readFrequence</code>.
	 * </p>
	 * 
	 * @param readFrequenceParam
	 *            a int.
	 */
	public final void setReadFrequence(final int readFrequenceParam) {
		this.setProperty(POLLFREQUENCE, String.valueOf(readFrequenceParam));
	}

	/**
	 * Setter : set Rss Path location.
	 * 
	 * @param rssPathParam
	 *            rssPath
	 */
	public final void setRssPath(final String rssPathParam) {
		this.setProperty(RSSPATH, rssPathParam);
	}

	/**
	 * Setter : set title RSS message
	 * 
	 * @param titleParam
	 *            titleRss
	 */
	public final void setTitle(final String titleParam) {
		this.setProperty(RSSTITLE, titleParam);
	}

	/**
	 * <p>
	 * Setter for the field <code>urls</code>.
	 * </p>
	 * 
	 * @param urlsParam
	 *            a {@link java.lang.String} object.
	 */
	public final void setUrls(final String urlsParam) {
		this.setProperty(URLS, urlsParam);
	}

}
