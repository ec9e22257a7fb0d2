/*
 * Builds a connection in two steps. On the source node, getConnectionCreateCommand makes a
 * ConnectionCreateCommand and stores it as the request's start command. On the target node,
 * getConnectionCompleteCommand takes that same command and sets its target. Reconnecting either
 * end of an existing connection is refused.
 */
package com.norrinor.cimero.pluginEditor.editors.policies;

import com.norrinor.cimero.pluginEditor.editors.commands.ConnectionCreateCommand;
import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Connects two nodes: the source must have outputs and the target inputs. A connection started on
 * the bottom "outputcopy" port (WireTap) leaves from the bottom.
 */
public class NodeGraphicalEditPolicy extends GraphicalNodeEditPolicy {

  public static final String BOTTOMPORT = "outputcopy"; //$NON-NLS-1$

  protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
    GeneriqueCimeroModel source = (GeneriqueCimeroModel) getHost().getModel();
    // A node without outputs cannot start a connection.
    if (!source.isOutput()) {
      return null;
    }
    ConnectionCreateCommand cmd = new ConnectionCreateCommand();
    cmd.setSource(source);
    IFigure bottom = ((GeneriqueCimeroFigure) ((GraphicalEditPart) getHost()).getFigure()).getPort(BOTTOMPORT);
    if (bottom != null) {
      // A copy is used because translateToRelative changes the point in place, and the request's
      // own location must stay as it is.
      Point p = request.getLocation().getCopy();
      bottom.translateToRelative(p);
      // The connection leaves from the bottom when the click is no more than 10 pixels above the
      // top of the bottom port, or below it. For example, with the port's top at y=50, a click at
      // y=40 or lower counts and a click at y=39 does not. Only y is tested.
      cmd.setConnectionBottom(p.y >= bottom.getBounds().y - 10);
    }
    request.setStartCommand(cmd);
    return cmd;
  }

  protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
    GeneriqueCimeroModel target = (GeneriqueCimeroModel) getHost().getModel();
    // The target must accept inputs, and the start command must be a ConnectionCreateCommand made
    // by this policy.
    if (!target.isInput() || !(request.getStartCommand() instanceof ConnectionCreateCommand)) {
      return null;
    }
    ConnectionCreateCommand cmd = (ConnectionCreateCommand) request.getStartCommand();
    cmd.setTarget(target);
    return cmd;
  }

  /**
   * Returning null means an existing connection's end cannot be moved to another node.
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request) {
    return null;
  }

  protected Command getReconnectTargetCommand(ReconnectRequest request) {
    return null;
  }
}
