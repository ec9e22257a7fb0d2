/*
 * Tests that build diagrams through NodeCreateCommand and then check that NodeDeleteCommand and
 * its undo detach and restore a node's connections, and that lowering the rule count of a Routeur
 * or the destination count of a RecipientList removes the connection of the dropped entry. Each
 * test builds its own nodes and diagram, so no state is shared between tests.
 */
package com.norrinor.cimero.pluginEditor.editors.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ScreenOutput;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;

/** The editor's create / delete commands and the rule-count edits of the router and recipient list. */
class EditorCommandsTest {

	/**
	 * Runs a real create command for each node, in the order given, so each node is added and
	 * given its diagram reference as the editor would do it; the first test checks that back
	 * reference.
	 */
	private static Diagram diagram(GeneriqueCimeroModel... nodes) {
		Diagram diagram = new Diagram();
		diagram.setCimeroDiagramName("flow.cimero");
		for (GeneriqueCimeroModel node : nodes) {
			NodeCreateCommand create = new NodeCreateCommand();
			create.setDiagram(diagram);
			create.setNode(node);
			create.execute();
		}
		return diagram;
	}

	@Test
	void deleteUndoBringsTheNodeBackWithItsConnections() {
		JMS in = new JMS();
		Routeur router = new Routeur();
		ScreenOutput out = new ScreenOutput();
		Diagram diagram = diagram(in, router, out);
		assertSame(diagram, router.getDiagram());
		// Building a Connection from its two ends is enough to attach it, with no command
		// involved; the later asserts expect each end to list it.
		Connection first = new Connection(in, router);
		Connection second = new Connection(router, out);

		NodeDeleteCommand delete = new NodeDeleteCommand();
		delete.setDiagram(diagram);
		delete.setNode(router);
		delete.execute();
		assertTrue(in.getOutgoingConnections().isEmpty() && out.getIncomingConnections().isEmpty());

		// Undo must bring back all three nodes and reattach the same Connection objects on both
		// sides, leaving the router with exactly one incoming and one outgoing connection.
		delete.undo();
		assertEquals(3, diagram.getLstCimeroObject().size());
		assertEquals(first, in.getOutgoingConnections().get(0));
		assertEquals(second, out.getIncomingConnections().get(0));
		assertEquals(1, router.getIncomingConnections().size());
		assertEquals(1, router.getOutgoingConnections().size());
	}

	@Test
	void loweringTheRuleCountDropsTheLastRulesConnection() {
		Routeur router = new Routeur();
		ScreenOutput a = new ScreenOutput();
		ScreenOutput b = new ScreenOutput();
		diagram(router, a, b);
		router.setPropertyValue(Routeur.NBREGLE, "2");
		// A rule's destination is set by prefixing the rule number to NAMEDEST; once both rules
		// have one, the router has two outgoing connections.
		router.setPropertyValue("1" + Routeur.Rule.NAMEDEST, 1);
		router.setPropertyValue("2" + Routeur.Rule.NAMEDEST, 2);
		assertEquals(2, router.getOutgoingConnections().size());

		// Dropping NBREGLE from "2" to "1" must remove only the second rule's connection, so b,
		// the second destination, ends with no incoming connection.
		router.setPropertyValue(Routeur.NBREGLE, "1");
		assertEquals(1, router.getOutgoingConnections().size());
		assertTrue(b.getIncomingConnections().isEmpty());
	}

	@Test
	void loweringTheDestinationCountDropsTheLastDestinationsConnection() {
		RecipientList list = new RecipientList();
		ScreenOutput a = new ScreenOutput();
		ScreenOutput b = new ScreenOutput();
		diagram(list, a, b);
		list.setPropertyValue(RecipientList.NBREGLE, "2");
		list.setPropertyValue("1" + RecipientList.Destination.NAMEDEST, 1);
		list.setPropertyValue("2" + RecipientList.Destination.NAMEDEST, 2);
		assertEquals(2, list.getOutgoingConnections().size());

		// Same check for RecipientList: lowering its count from "2" to "1" removes only the second
		// destination's connection.
		list.setPropertyValue(RecipientList.NBREGLE, "1");
		assertEquals(1, list.getOutgoingConnections().size());
		assertTrue(b.getIncomingConnections().isEmpty());
	}
}
