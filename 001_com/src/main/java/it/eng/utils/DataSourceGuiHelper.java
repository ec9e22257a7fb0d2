package it.eng.utils;

import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import vallaNex.VallaNexPlugin;

/**
 * The datasource ids of DataSources.xml, in file order, for a datasource combo (as the CitizenDB
 * components read them). Saved with the diagram, so Serializable; init() reads the file again.
 */
public class DataSourceGuiHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Integer> dataSourceIds = null;

	private Map<Integer, String> dataSourcePositions = null;

	private String[] idNames = new String[0];

	private String defaultDatasourceName = "";

	/**
	 * Reads the file at construction, so a new helper already holds the ids.
	 */
	public DataSourceGuiHelper() {
		init();
	}

	/** Reads /DATASOURCES/DATASOURCE/@id; the first one is the default. */
	public void init() {
		// Reset first, so calling init again drops ids that are no longer in the file.
		dataSourceIds = new HashMap<String, Integer>();
		dataSourcePositions = new HashMap<Integer, String>();
		idNames = new String[0];
		defaultDatasourceName = "";
		String fullPath = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		// Without the resource, the helper stays empty and the default name stays "".
		if (fullPath != null) {
			// Drops a "file:" prefix so the rest can be used as a plain file path.
			if (fullPath.startsWith("file:")) {
				fullPath = fullPath.substring("file:".length());
			}
			Ressources ressource = new Ressources();
			ressource.setDocument(fullPath);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			idNames = new String[nodeList.getLength()];
			for (int i = 0; i < nodeList.getLength(); i++) {
				NamedNodeMap attributes = nodeList.item(i).getAttributes();
				// Each DATASOURCE must carry an id attribute; getNamedItem returns null otherwise.
				// A repeated id keeps its last position in dataSourceIds.
				idNames[i] = attributes.getNamedItem("id").getNodeValue();
				dataSourceIds.put(idNames[i], i);
				dataSourcePositions.put(i, idNames[i]);
			}
			// With no DATASOURCE elements the default stays "".
			if (idNames.length > 0)
				defaultDatasourceName = idNames[0];
		}
	}

	public String getDefaultDatasourceName() {
		return defaultDatasourceName;
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	public String[] getIdNames() {
		return idNames;
	}

	/** @return the position of the id in the file, or null when it is not there */
	public Integer getPositionById(String id) {
		return dataSourceIds.get(id);
	}

	public String getIdByPosition(int position) {
		return dataSourcePositions.get(position);
	}
}
