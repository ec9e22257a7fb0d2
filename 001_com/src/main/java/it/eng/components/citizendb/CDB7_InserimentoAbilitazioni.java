package it.eng.components.citizendb;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Editor model for one CitizenDB service. The data source is kept as its id string and edited as
 * an index in a combo box.
 */
public class CDB7_InserimentoAbilitazioni extends ServiceEngineModel implements
		ICitizenDBComponent {

	protected static final long serialVersionUID = 1L;
	/**
	 * property ID for the datasource
	 */
	protected static final String DATASOURCE = "Datasource";
	/**
	 * property ID for the name of destination service
	 */
	protected static final String NAMEDEST = "destination service";
	/**
	 * property ID for inOut mep
	 */
	protected static final String INOUTMEP = "in/out MEP";

	// INTERNAL VARIABLE
	/**
	 * used to store member information to go very quickly in the xml file and
	 * not aproch file everytime Name=>POsitionInComco Will be Usefull for all
	 * member, because a combo give the index of the props selected, thanks to
	 * this data structure we can go immediatly to the property choosed
	 */
	private Map<String, Integer> dataSourceIds = null;

	/**
	 * Position => data source id
	 */
	private Map<Integer, String> dataSourcePositions = null;

	private static final String DEFAULTNAME = "myInserimentoAbilitazioni";
	private static final String ID = "CDB7_InserimentoAbilitazioni";

	/**
	 * The component starts as in/out MEP (0) and with no destination selected.
	 */
	public CDB7_InserimentoAbilitazioni() {
		super(DEFAULTNAME, 1, 5);
		setProperty("name", DEFAULTNAME);
		setProperty(NAMEDEST, "");
		setProperty(INOUTMEP, 0);
	}

	/**
	 * Reads DataSources.xml and fills both maps. A DATASOURCE element's position in the file
	 * becomes its combo index, so createDescriptor must read the same file in the same order.
	 */
	@Override
	public void configureCustomComponent() {
		dataSourceIds = new HashMap<String, Integer>();
		dataSourcePositions = new HashMap<Integer, String>();

		Ressources ressource = new Ressources();
		String path = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");

		String initVal = "";

		// With no resource path, both maps stay empty and the data source stays "".
		if (path != null) {
			// The resource path may come back as a "file:" URL. setDocument is given the plain
			// path after that prefix.
			if (path.substring(0, "file:".length()).compareTo("file:") == 0) {
				path = path.substring("file:".length());
			}
			ressource.setDocument(path);
			NodeList entities = ressource
					.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			Node node = null;
			NamedNodeMap entityAtt = null;

			for (int i = 0; i < entities.getLength(); i++) {
				node = entities.item(i);
				entityAtt = node.getAttributes();
				dataSourceIds.put(entityAtt.getNamedItem("id").getNodeValue(),
						i);
				// The first entry becomes the default data source. If there are no entries, the
				// default stays "".
				if (i == 0) {
					initVal = entityAtt.getNamedItem("id").getNodeValue();
				}
				dataSourcePositions.put(i, entityAtt.getNamedItem("id")
						.getNodeValue());
			}
		}

		setProperty(DATASOURCE, initVal);
	}

	/**
	 * INOUTMEP holds 0 for in/out and 1 otherwise.
	 */
	public final boolean isInOutMep() {
		if (((Integer) getProperty(INOUTMEP)).intValue() == 0) {
			return true;
		}
		return false;
	}

	public final void setInOutMep(boolean inOutMepParam) {
		if (inOutMepParam) {
			setProperty(INOUTMEP, 0);
		} else {
			setProperty(INOUTMEP, 1);
		}
	}

	/**
	 * check is all information saved are right, return true if all the
	 * information are correct
	 * 
	 * @param showWaring
	 *            = true, if you want to show waring message
	 * @return if information are right
	 */
	@Override
	public final boolean isValide(boolean showWaring) {
		boolean result = true;
		String message = "";

		// Only the name is checked; an empty name makes the component invalid.
		if (getName().compareTo("") == 0) {
			message += "\n1 - Name => the transformer name cannot be null";
			result = false;
		}

		// SHOW ERROR MESSAGE
		if (!result) {
			// Each message line starts with "\n", so the first character is dropped before the
			// header is added.
			message = message.substring(1);
			message = "ELEMENT NAME : " + getName() + " \n" + message;
			// LOOK if we must not show warning message
			if (showWaring) {
				CimeroLog.warningLog(message);
			}
		}
		return result;
	}

	@Override
	public final void setPropertyValue(Object id, Object value) {
		if (id == "name") {
			System.out.println(id + "==> [" + value + "]");
		}
		// The value is the combo index into the list of components with an input connection, for
		// example "2" selects the third entry. The connection is rebuilt towards that component.
		if (id == NAMEDEST) {
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			if (!refreshDestinationConnection(lstStr[selecNum])) {
				CimeroLog.errorLog("problem when created connection",
						new Exception());
			}
		}

		// The combo gives an index, which is turned back into the data source id before storing.
		// The stored value is always an id, never a position.
		if (id == DATASOURCE) {
			int selecValue = ((Integer) value).intValue();
			setProperty(DATASOURCE, dataSourcePositions.get(selecValue));
		} else {
			super.setPropertyValue(id, value);
		}
	}

	@Override
	public final Object getPropertyValue(Object id) {
		// Maps the first destination back to its combo index. If it is not in the list, index 0 is
		// shown.
		if (NAMEDEST.equals(id)) {
			// LOOK WHERE IS THE DESTINATION COMPONENT !
			String name = getNameFirstDestination();
			String[] lstObject = getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstObject.length; i++) {
				if (lstObject[i].compareTo(name) == 0) {
					return Integer.valueOf(i);
				}
			}
			return Integer.valueOf(0);
		}

		// An empty or blank data source shows as index 0. Otherwise the id is looked up in
		// dataSourceIds.
		if (DATASOURCE.equals(id)) {
			String ds = (String) getProperty(DATASOURCE);
			if ((ds == null) || ds.trim().length() == 0) {
				return Integer.valueOf(0);
			} else {
				return dataSourceIds.get(ds);
			}
		} else {
			return super.getProperty((String) id);
		}
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Order matters here. The name is field 1, the data source field 2 and the destination field
	 * 3, numbered by indice.
	 */
	@Override
	protected void createDescriptor() {
		int indice = 1;
		String[] lstObject = getLstObjectDrawWithInputConnection();

		addTextDescriptor("name", indice++ + " - name");
		Ressources ressource = new Ressources();
		String path = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String[] entitiesName = null;

		// If the path is null, the data source combo gets null choices.
		if (path != null) {
			if (path.substring(0, "file:".length()).compareTo("file:") == 0) {
				path = path.substring("file:".length());
			}
			ressource.setDocument(path);
			NodeList entities = ressource
					.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			Node node = null;
			NamedNodeMap entityAtt = null;
			entitiesName = new String[entities.getLength()];

			// The combo order follows the file order, matching dataSourcePositions.
			for (int i = 0; i < entities.getLength(); i++) {
				node = entities.item(i);
				entityAtt = node.getAttributes();
				entitiesName[i] = entityAtt.getNamedItem("id").getNodeValue();
			}
		}
		addComboBoxDescriptor(DATASOURCE, indice++ + " - dataSource",
				entitiesName);
		addComboBoxDescriptor(NAMEDEST, indice++
				+ " - select the destination service", lstObject);

	}

	@Override
	public final String getComponentId() {
		return ID;
	}

	public final String getDataSource() {
		return (String) getProperty(DATASOURCE);
	}

	public String getCitizenDBService() {
		return ID;
	}

}
