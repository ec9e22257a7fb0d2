package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class NodeCreateCommand extends Command {

  private Diagram diagram;

  private GeneriqueCimeroModel node;

  private Point location;


  /**
   * set the container.
   * 
   * @param diagramParam the container
   */
  public final void setDiagram(Diagram diagramParam) {
    this.diagram = diagramParam;
  }

  /**
   * Set the child to create or modify.
   * 
   * @param nodeParam the child to set
   */
  public final void setNode(GeneriqueCimeroModel nodeParam) {
    this.node = nodeParam;
  }

  /**
   * used to located the node.
   * 
   * @param locationParam the location
   */
  public final void setLocation(Point locationParam) {
    this.location = locationParam;
  }

  public final String getLabel() {
    return "Create Node";
  }

  /**
   * {@inheritDoc}
   */
  public final void execute() {
    // A null location leaves the node at its current position.
    if (location != null) {
      node.setLocation(location);
    }
    // Failure is logged, not rethrown, so the command still completes and undo calls removeNode
    // regardless.
    try {
      node.setDiagram(diagram);
      diagram.addNode(node);
    } catch (Exception e) {
      CimeroLog.errorLog("impossible to add a new element", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void undo() {
    diagram.removeNode(node);
  }

  /**
   * {@inheritDoc}
   */
  public final void redo() {
    // Reapplies the stored location and adds the same node instance again.
    execute();
  }

}
