/*
 * Deletes a node from its diagram and can restore it together with its links. Execute saves the
 * node's incoming and outgoing connections before removing the node, and undo adds the node back
 * and then reattaches each saved connection at both ends.
 */
package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

public class NodeDeleteCommand extends Command {

  private Diagram diagram;
  private GeneriqueCimeroModel node;
  /**
   * Filled by execute and read by undo, so undo must follow an execute.
   */
  private List<Connection> connections = new ArrayList<Connection>();

  public final void setDiagram(Diagram diagramParam) {
    this.diagram = diagramParam;
  }
  
  public final void setNode(GeneriqueCimeroModel nodeParam) {
    this.node = nodeParam;
  }
  
  public final String getLabel() {
    return "Delete Node";
  }
  
  /**
   * {@inheritDoc}
   */
  public final boolean canExecute() {
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public final void execute() {
    // The connections are copied into a new list, so later changes to the node's own lists do not
    // change what undo restores.
    connections = new ArrayList<Connection>(node.getIncomingConnections());
    connections.addAll(node.getOutgoingConnections());
    diagram.removeNode(node);
  }
  
  /**
   * {@inheritDoc}
   */
  public final void undo() {
    try {
      diagram.addNode(node);
      // Reattaches each saved connection at both of its ends, on the output side of its source and
      // the input side of its target.
      for (Connection conn : connections) {
        conn.getSource().addOutput(conn);
        conn.getTarget().addInput(conn);
      }
    } catch (Exception e) {
      // A failure is only logged, so connections after the failing step stay detached.
      CimeroLog.errorLog("impossible to add this element", e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public final void redo() {
    // Runs execute again, which takes a fresh snapshot of the node's current connections.
    this.execute();
  }
}
