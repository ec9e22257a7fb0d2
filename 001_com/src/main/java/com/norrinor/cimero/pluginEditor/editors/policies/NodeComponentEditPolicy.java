/*
 * Builds the delete command for a node. The model of the node's parent edit part is cast to
 * Diagram, so this works only for nodes placed directly on the diagram.
 */
package com.norrinor.cimero.pluginEditor.editors.policies;

import com.norrinor.cimero.pluginEditor.editors.commands.NodeDeleteCommand;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes a node from its diagram.
 */
public class NodeComponentEditPolicy extends ComponentEditPolicy {

  protected Command createDeleteCommand(GroupRequest deleteRequest) {
    NodeDeleteCommand cmd = new NodeDeleteCommand();
    cmd.setDiagram((Diagram) getHost().getParent().getModel());
    cmd.setNode((GeneriqueCimeroModel) getHost().getModel());
    return cmd;
  }
}
