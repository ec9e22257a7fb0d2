package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

/**
 * The Class GenericGroovyComponent.
 */
public class GenericGroovyComponent extends ServiceEngineModel {

	/** generated id. */
	private static final long serialVersionUID = 1L;

	/** The groovy path proprty. */
	private final static String GROOVY_PATH = "Groovy File Path";
	/** The name of the destination endpoint. */
	private final static String NAMEDEST = "destination service";
	/** The in/out exchange pattern combo. */
	private final static String INOUTMEP = "in/out MEP";
	/** The default name. */
	private final static String DEFAULTNAME = "myGenericGroovy";

	/** The Constant ID. */
	private final static String ID = "TRANSFORMER";

	/**
	 * Instantiates a new groovy component.
	 */
	public GenericGroovyComponent() {
		super(DEFAULTNAME, 1, 5);

		setProperty("name", DEFAULTNAME);
		setProperty(NAMEDEST, "");
		// The in/out exchange pattern is stored as an Integer combo index: 0 means in/out, 1 means
		// in-only.
		setProperty(INOUTMEP, 0);
		// The path starts with the "project:" prefix, which the factory strips off when it builds
		// the classpath resource.
		setProperty(GROOVY_PATH, "project:");
	}

	@Override
	public void configureCustomComponent() {
	}

	/**
	 * Gets the groovy path.
	 * 
	 * @return the groovy path
	 */
	public final String getGroovyPath() {
		return (String) this.getProperty(GROOVY_PATH);
	}

	/**
	 * Sets the groovy path.
	 * 
	 * @param pathParam
	 *            the new groovy path
	 */
	public final void setGroovyPath(final String pathParam) {
		this.setProperty(GROOVY_PATH, pathParam);
	}

	/**
	 * Checks if is in out mep.
	 * 
	 * @return the isinmep
	 */
	public final boolean isInOutMep() {
		// Only 0 counts as in/out; any other stored value reads as false.
		if (((Integer) this.getProperty(INOUTMEP)).intValue() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the in/out mep.
	 * 
	 * @param inOutMepParam
	 *            the new in/out mep
	 */
	public final void setInOutMep(final boolean inOutMepParam) {
		if (inOutMepParam) {
			this.setProperty(INOUTMEP, 0);
		} else {
			this.setProperty(INOUTMEP, 1);
		}
	}

	@Override
	public final boolean isValide(final boolean showLog) {

		String msg = "";
		boolean returnResult = true;

		/* champs Name */
		if (this.getName().compareTo("") == 0) {
			msg = msg + "\n1 - Name => the transformer name cannot be null";
			returnResult = false;
		}

		if (this.getGroovyPath().compareTo("") == 0) {
			msg = msg + "\n2 - Groovy Path => set the Groovy File Path path";
			returnResult = false;
		}

		if (returnResult == false) {
			// Each message starts with "\n", so this drops the leading newline of the first one.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + " \n" + msg;
			if (showLog) {
				CimeroLog.warningLog(msg);
			}
		}

		return returnResult;
	}

	@Override
	public final void setPropertyValue(final Object id, final Object value) {

		if (id == "name") {
			System.out.println(id + "==> [" + value + "]");
		}

		if (id == NAMEDEST) {
			// The value is a combo index into the same input-connection name list that
			// createDescriptor offers, so both must list names in the same order.
			int selecNum = Integer.parseInt(value.toString());

			String[] lstStr = getLstObjectDrawWithInputConnection();
			if (!this.refreshDestinationConnection(lstStr[selecNum])) {
				CimeroLog.errorLog("problem when created connection", new Exception());
			}
		}

		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(final Object id) {

		/* can be a null value */
		if (NAMEDEST.equals(id)) {
			// The descriptor shows the destination as an index, so the current destination name is
			// mapped back to its position in the list.
			final String destinationName = getNameFirstDestination();
			String[] lstStr = getLstObjectDrawWithInputConnection();

			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0) {
					return i;
				}
			}
			// When no name matches, for example because there is no destination yet, the first
			// entry is reported.
			return Integer.valueOf(0);
		} else {
			return super.getProperty((String) id);
		}
	}

	public void resetPropertyValue(final Object id) {
	}

	@Override
	protected void createDescriptor() {

		int indice = 1;
		String[] lstStr = getLstObjectDrawWithInputConnection();

		// CATEGORY : Description
		addTextDescriptor("name", indice++ + " - name");

		// CATEGORY : New Feature
		addTextDescriptor(GROOVY_PATH, indice++ + " - select the groovy file ");
		// The option order here sets which index setPropertyValue and getPropertyValue use for
		// each destination.
		addComboBoxDescriptor(NAMEDEST, indice++ + " - select the destination service", lstStr);

	}

	@Override
	public final String getComponentId() {
		return ID;
	}
}
