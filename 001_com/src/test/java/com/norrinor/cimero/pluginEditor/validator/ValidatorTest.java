/*
 * Checks that Validator accepts a diagram in which a JMS binding component feeds a screen output,
 * and rejects the same diagram once a second, unconnected screen output is added. Nodes are placed
 * directly with setDiagram and addNode, and the link is made by constructing a Connection, not
 * through editor commands.
 */
package com.norrinor.cimero.pluginEditor.validator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ScreenOutput;

class ValidatorTest {

	@Test
	void anElementLinkedToNoBindingComponentMakesTheDiagramInvalid() throws Exception {
		Diagram diagram = new Diagram();
		diagram.setCimeroDiagramName("flow.cimero");
		JMS jms = new JMS();
		ScreenOutput screen = new ScreenOutput();
		for (GeneriqueCimeroModel node : new GeneriqueCimeroModel[] { jms, screen }) {
			node.setDiagram(diagram);
			diagram.addNode(node);
		}
		jms.setPropertyValue("provider destination name", "queue.orders");
		jms.setPropertyValue("jndi connection factory name", "connectionFactory");
		// The Connection object is not kept; the test relies on its constructor attaching it to
		// both nodes.
		new Connection(jms, screen);
		assertTrue(new Validator().validate(diagram, "flow.cimero"));

		ScreenOutput alone = new ScreenOutput();
		alone.setDiagram(diagram);
		diagram.addNode(alone);
		// The same diagram now holds one unlinked output, and that alone turns the result to
		// false.
		assertFalse(new Validator().validate(diagram, "flow.cimero"));
	}
}
