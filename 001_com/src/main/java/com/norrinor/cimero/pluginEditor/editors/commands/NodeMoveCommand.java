/*
 * Command that moves one diagram node and can move it back.
 */
package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Moves a node of the diagram to a new location.
 */
public class NodeMoveCommand extends Command {

  private GeneriqueCimeroModel node;
  private Point location;
  private Point oldLocation;

  public NodeMoveCommand(GeneriqueCimeroModel nodeParam, Point locationParam) {
    this.node = nodeParam;
    this.location = locationParam;
  }

  public final String getLabel() {
    return "Move Node";
  }

  public final void execute() {
    // The old location is read on every execute, so the default redo, which runs execute again,
    // captures it anew, and undo returns the node to where it stood just before.
    oldLocation = node.getLocation();
    node.setLocation(location);
  }

  public final void undo() {
    node.setLocation(oldLocation);
  }
}
