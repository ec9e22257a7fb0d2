/*
 * Removes one connection from both of its end nodes, and puts it back on undo. The source, target
 * and connection are set through the setters before the command runs, and the same connection
 * object moves back and forth between execute, undo and redo.
 */
package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.gef.commands.Command;

public class ConnectionDeleteCommand extends Command {

  private GeneriqueCimeroModel source;

  private GeneriqueCimeroModel target;

  private Connection connection;

  public final void setSource(GeneriqueCimeroModel sourceParam) {
    this.source = sourceParam;
  }
  
  public final void setTarget(GeneriqueCimeroModel targetParam) {
    this.target = targetParam;
  }
  
  public final void setConnection(Connection connectionParam) {
    this.connection = connectionParam;
  }
  
  /**
   * {@inheritDoc}
   */
  public final boolean canExecute() {
    // Only the end nodes are checked; a null connection still passes this test.
    if (getTarget() == null || getSource() == null) {
      return false;
    }
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public final void execute() {
    source.removeOutput(connection);
    target.removeInput(connection);
  }
  
  /**
   * {@inheritDoc}
   */
  public final void undo() {
    // Puts back the very object that was removed, so any references to it held elsewhere stay
    // valid.
    source.addOutput(connection);
    target.addInput(connection);
  }
  
  /**
   * {@inheritDoc}
   */
  public final void redo() {
    source.removeOutput(connection);
    target.removeInput(connection);
  }
  
  public final GeneriqueCimeroModel getTarget() {
    return target;
  }
  
  public final GeneriqueCimeroModel getSource() {
    return source;
  }
  
  public final Connection getConnection() {
    return this.connection ;
  }
}
