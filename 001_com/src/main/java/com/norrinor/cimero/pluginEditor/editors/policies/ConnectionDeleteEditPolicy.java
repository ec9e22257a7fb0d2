/*
 * Builds the delete command for a selected connection. It gives ConnectionDeleteCommand the
 * connection together with its source and target nodes, read from the model when the request is
 * made.
 */
package com.norrinor.cimero.pluginEditor.editors.policies;

import com.norrinor.cimero.pluginEditor.editors.commands.ConnectionDeleteCommand;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes a connection between two nodes.
 */
public class ConnectionDeleteEditPolicy extends ConnectionEditPolicy {

  protected Command getDeleteCommand(GroupRequest request) {
    // The host is a CimeroConnectionEditPart, whose model is a Connection.
    Connection conn = (Connection) getHost().getModel();
    ConnectionDeleteCommand cmd = new ConnectionDeleteCommand();
    cmd.setConnection(conn);
    cmd.setSource(conn.getSource());
    cmd.setTarget(conn.getTarget());
    return cmd;
  }
}
