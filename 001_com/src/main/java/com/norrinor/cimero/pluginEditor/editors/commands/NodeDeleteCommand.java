package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import org.eclipse.gef.commands.Command;

public class NodeDeleteCommand extends Command {

  private Diagram diagram;
  private GeneriqueCimeroModel node;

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
    // Always executable; diagram and node must be set beforehand.
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public final void execute() {
    diagram.removeNode(node);
  }
  
  /**
   * {@inheritDoc}
   */
  public final void undo() {
    // Failure to restore is logged, not rethrown, so undo completes even if the node was not
    // re-added.
    try {
      diagram.addNode(node);
    } catch (Exception e) {
      CimeroLog.errorLog("impossible to add this element", e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public final void redo() {
    this.execute();
  }
}
