/*
 * Tests the Diagram model: a diagram written with getAsStream and read back with makeFromStream
 * must keep node order, connection links and working property-change notification, a Splitter must
 * reject a malformed XPath, and a few component defaults and validity checks must hold.
 */
package com.norrinor.cimero.pluginEditor.editors.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.junit.jupiter.api.Test;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Splitter;

import it.eng.components.cimero.DroolsSemanticValidator;

class DiagramTest {

	/** Two nodes joined by a connection, as the editor's create commands leave them. */
	private static Diagram twoConnectedNodes(GeneriqueCimeroModel source, GeneriqueCimeroModel target) throws Exception {
		Diagram diagram = new Diagram();
		diagram.setCimeroDiagramName("flow.cimero");
		for (GeneriqueCimeroModel node : new GeneriqueCimeroModel[] { source, target }) {
			node.setDiagram(diagram);
			diagram.addNode(node);
		}
		new Connection(source, target);
		return diagram;
	}

	@Test
	void diagramReadBackFromItsStreamStillNotifiesListeners() throws Exception {
		Diagram saved = twoConnectedNodes(new JMS(), new Splitter());

		// Listeners are registered only after the round trip, so the test checks that the restored
		// objects can notify, not that any earlier listeners were kept.
		Diagram diagram = Diagram.makeFromStream(saved.getAsStream());

		GeneriqueCimeroModel jms = diagram.getLstCimeroObject().get(0);
		GeneriqueCimeroModel splitter = diagram.getLstCimeroObject().get(1);
		Connection connection = (Connection) jms.getOutgoingConnections().get(0);
		assertSame(splitter, connection.getTarget());
		assertSame(connection, splitter.getIncomingConnections().get(0));

		List<PropertyChangeEvent> events = new ArrayList<>();
		diagram.addPropertyChangeListener(events::add);
		jms.addPropertyChangeListener(events::add);
		jms.setLocation(new Point(40, 60));
		diagram.removeNode(splitter);

		// The expected order is the jms LOCATION event, then the OUTPUTS event from dropping the
		// connection to the removed splitter, then the diagram's NODES event, so a removal reports
		// the connection change before the node list change.
		assertEquals(List.of(GeneriqueCimeroModel.LOCATION, GeneriqueCimeroModel.OUTPUTS, Diagram.NODES),
				events.stream().map(PropertyChangeEvent::getPropertyName).toList());
		assertTrue(jms.getOutgoingConnections().isEmpty());
	}

	@Test
	void splitterRefusesAMalformedXPath() throws Exception {
		Splitter splitter = new Splitter();
		twoConnectedNodes(splitter, new Splitter());

		// "/order/item[" leaves a predicate unclosed, so it does not compile as XPath.
		splitter.setXPath("/order/item[");
		assertFalse(splitter.isValide(false));
		splitter.setXPath("/order/item");
		assertTrue(splitter.isValide(false));
	}

	@Test
	void componentSettingsReadBackAsTheyWereSet() throws Exception {
		FileBC file = new FileBC();
		assertTrue(file.isDeleteFile());
		assertFalse(file.isAppendFile());

		ServiceWeb ws = new ServiceWeb();
		assertTrue(ws.isInputOutput());
		ws.setFlagInputOutput(false);
		assertEquals("OUTPUT", ws.getMep());

		DroolsSemanticValidator drools = new DroolsSemanticValidator();
		twoConnectedNodes(drools, new Splitter());
		// Even when connected, the validator is invalid until a rule base path is set.
		assertFalse(drools.isValide(false));
		drools.setRuleBaseResourcePath("project:rules/check.drl");
		assertTrue(drools.isValide(false));
	}
}
