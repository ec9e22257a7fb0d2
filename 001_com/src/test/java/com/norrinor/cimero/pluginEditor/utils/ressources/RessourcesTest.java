/*
 * Checks the XPath lookups of Ressources. setDocument loads an XML file from disk, and
 * getXPathNodeSet evaluates expressions against it. getStringNodeList loads a resource from the
 * class path, returns strings from the nodes matched, and leaves that resource as the document for
 * later lookups.
 */
package com.norrinor.cimero.pluginEditor.utils.ressources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

class RessourcesTest {

	@Test
	void findsNodesByXPathInAFileAndInAPluginResource(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("DataSources.xml");
		Files.writeString(file, "<DATASOURCES><DATASOURCE id=\"ds1\"/><DATASOURCE id=\"ds2\"/></DATASOURCES>");
		Ressources ressource = new Ressources();

		ressource.setDocument(file.toString());
		NodeList nodes = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
		assertEquals(2, nodes.getLength());
		// item(1) is the second DATASOURCE in document order, so its id is ds2.
		assertEquals("ds2", nodes.item(1).getAttributes().getNamedItem("id").getNodeValue());

		// outside the platform the plug-in file comes from the class path; it becomes the current document
		assertEquals(List.of("JMSCorrelationID", "JMSType"), ressource.getStringNodeList(
				"/test-ressources/PropertyDefinition.xml", "/components/component[@id='Jms']/properties"));
		// No document is set again before this query: it runs against PropertyDefinition.xml, left
		// current by getStringNodeList.
		assertEquals(1, ressource.getXPathNodeSet("/components/component[@id='ROUTER']").getLength());
	}
}
