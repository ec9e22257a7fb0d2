/*
 * Represents an editor component configured with a name, one data-source id taken from
 * DataSources.xml, and a destination among the components drawn with an input connection.
 * configureCustomComponent fills the maps translating ids to combo positions and back, and it must
 * precede any get or set of the data-source property. createDescriptor lays out the property
 * sheet, whose combo indices the property accessors convert to stored values.
 */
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

public class CDB4_InserimentoStrutturaOrganizzativa extends ServiceEngineModel implements ICitizenDBComponent {

	protected static final long serialVersionUID = 1L;
	protected static final String DATASOURCE = "Datasource";
	protected static final String NAMEDEST = "destination service";
	protected static final String INOUTMEP = "in/out MEP";

	/**
	 * Maps each id to its position in the file; with a duplicated id, the later position
	 * overwrites the earlier.
	 */
	private Map<String, Integer> dataSourceIds = null;

	/**
	 * Maps each position to its id, used when a combo index is written back.
	 */
	private Map<Integer, String> dataSourcePositions = null;

	private static final String DEFAULTNAME = "myInserimentoStrutturaOrganizzativa";
	private static final String ID = "CDB4_InserimentoStrutturaOrganizzativa";

	/**
	 * Constructor
	 */
	public CDB4_InserimentoStrutturaOrganizzativa() {
		super(DEFAULTNAME, 1, 5);
		setProperty("name", DEFAULTNAME);
		setProperty(NAMEDEST, "");
		setProperty(INOUTMEP, 0);
	}

	@Override
	public void configureCustomComponent() {

		dataSourceIds = new HashMap<String, Integer>();
		dataSourcePositions = new HashMap<Integer, String>();

		Ressources ressource = new Ressources();
		String fullPath = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String dsIdDefault = "";
		if (fullPath != null) {
			// Strips the URL-style "file:" prefix before the document is loaded.
			if (fullPath.substring(0, "file:".length()).compareTo("file:") == 0) {
				fullPath = fullPath.substring("file:".length());
			}
			ressource.setDocument(fullPath);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			Node node = null;
			NamedNodeMap attributes = null;
			// Fills both maps with index i for each DATASOURCE element. The first element's id
			// becomes the initial selection, so ids X then Y start on X.
			for (int i = 0; i < nodeList.getLength(); i++) {
				node = nodeList.item(i);
				attributes = node.getAttributes();
				dataSourceIds.put(attributes.getNamedItem("id").getNodeValue(), i);
				if (i == 0) {
					dsIdDefault = attributes.getNamedItem("id").getNodeValue();
				}
				dataSourcePositions.put(i, attributes.getNamedItem("id").getNodeValue());
			}
		}
		// If the resource path is null, nothing is mapped and the stored id is empty.
		setProperty(DATASOURCE, dsIdDefault);
	}

	/**
	 * Return the MEP
	 * 
	 * @return true if it is in/out
	 */
	public final boolean isInOutMep() {
		// 0 means in/out; every other stored number means not.
		if (((Integer) getProperty(INOUTMEP)).intValue() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Set the MEP
	 * 
	 */
	public final void setInOutMep(boolean inOutMepParam) {
		if (inOutMepParam) {
			setProperty(INOUTMEP, 0);
		} else {
			setProperty(INOUTMEP, 1);
		}
	}

	@Override
	public final boolean isValide(boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		// Fails only on an empty name. The message then loses its first newline and gets the
		// element name as a header line.
		if (getName().compareTo("") == 0) {
			msg += "\n" + "1 - Name => the transformer name cannot be null";
			returnResult = false;
		}

		if (returnResult == false) {
			// si error on supprime le premier carractere ==> \n
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + " " + "\n" + msg;
			if (showLog) {
				CimeroLog.warningLog(msg);
			}
		}
		return returnResult;
	}

	@Override
	public final void setPropertyValue(final Object id, final Object value) {
		// The checks compare references, not contents, so they match only the very String
		// instances of the constants.
		if (id == "name") {
			System.out.println(id + "==> [" + value + "]");
		}
		if (id == NAMEDEST) {
			// Parses the value as an index into the components with an input connection and
			// connects to the one chosen. Execution continues to super.setPropertyValue
			// afterwards.
			int selecNum = Integer.parseInt(value.toString());
			String lstStr[] = getLstObjectDrawWithInputConnection();
			if (refreshDestinationConnection(lstStr[selecNum]) == false) {
				CimeroLog.errorLog("problem when created connection", new Exception());
			}
		}
		if (id == DATASOURCE) {
			// Converts the combo index to the id at that position, so index 1 stores the second
			// id. The early return skips the parent.
			int i = ((Integer) value).intValue();
			this.setProperty(DATASOURCE, dataSourcePositions.get(i));
			return;
		}
		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(final Object id) {
		if (NAMEDEST.equals(id)) {
			// Returns the index of the first destination's name, or 0 when it is not in the list.
			String name = getNameFirstDestination();
			String lstStr[] = getLstObjectDrawWithInputConnection();
			for (int cpt = 0; cpt < lstStr.length; cpt++) {
				if (lstStr[cpt].compareTo(name) == 0) {
					return Integer.valueOf(cpt);
				}
			}
			return Integer.valueOf(0);
		} else if (DATASOURCE.equals(id)) {
			String dsName = (String) this.getProperty(DATASOURCE);
			// A blank or null id shows as entry 0. An unknown id returns null.
			if ((dsName == null) || (dsName.trim().length() == 0)) {
				return 0;
			}

			return dataSourceIds.get(dsName);
		}
		return super.getProperty((String) id);
	}

	public void resetPropertyValue(final Object id) {
	}

	@Override
	protected void createDescriptor() {
		// The counter numbers the labels 1, 2 and 3 in the order they are added.
		int indice = 1;

		String lstStr[] = this.getLstObjectDrawWithInputConnection();

		addTextDescriptor("name", indice++ + " - name");

		Ressources ressource = new Ressources();
		String fullPath = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String[] listDataSource = null;
		if (fullPath != null) {
			if (fullPath.substring(0, "file:".length()).compareTo("file:") == 0) {
				fullPath = fullPath.substring("file:".length());
			}
			ressource.setDocument(fullPath);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			org.w3c.dom.Node node = null;
			NamedNodeMap attributes = null;
			// Reads the ids again in document order, keeping combo entry i equal to position i. If
			// there is no path, the array passed on is null.
			listDataSource = new String[nodeList.getLength()];
			for (int i = 0; i < nodeList.getLength(); i++) {
				node = nodeList.item(i);
				attributes = node.getAttributes();
				listDataSource[i] = attributes.getNamedItem("id").getNodeValue();
			}
		}

		addComboBoxDescriptor(DATASOURCE, indice++ + " - dataSource", listDataSource);
		addComboBoxDescriptor(NAMEDEST, indice++ + " - select the destination service", lstStr);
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
