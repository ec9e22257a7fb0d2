package com.norrinor.cimero.pluginEditor.editors.commands;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class ConnectionCreateCommand extends Command {

  private Connection connection;
  private GeneriqueCimeroModel source, target;
  /**
   * Passed to the Connection constructor in execute, so set it before executing.
   */
  private boolean connectionBottom = false;

  /**
   * set the GeneriqueCimeroModel source.
   * 
   * @param sourceParam the GeneriqueCimeroModel
   */
  public final void setSource(GeneriqueCimeroModel sourceParam) {
    this.source = sourceParam;
  }

  /**
   * set the Connection.
   * 
   * @param connectionParam the Connection
   */
  public final void setConnection(Connection connectionParam) {
    this.connection = connectionParam;
  }

  /**
   * set the GeneriqueCimeroModel target of the connection.
   * 
   * @param targetParam the target to set
   */
  public final void setTarget(GeneriqueCimeroModel targetParam) {
    this.target = targetParam;
  }

  public final String getLabel() {
    return "Create Connection";
  }

  /**
   * return true si la connection peut être crée, c'est à dire si il n'y a pas
   * d'autre connection entre les deux même modèle.
   * 
   * @see org.eclipse.gef.commands.Command#canExecute()
   */
  public final boolean canExecute() {
    // Rejects self-connections and a second connection from source to the same target. Only
    // source's outgoing list is checked, so the reverse direction is still allowed.
    if (source.equals(target)) {
      return false;
    }
    List connections = source.getOutgoingConnections();
    for (int i = 0; i < connections.size(); i++) {
      if (((Connection) connections.get(i)).getTarget().equals(target)) {
        return false;
      }
    }
    return true;
  }

  /**
   * @see org.eclipse.gef.commands.Command#execute()
   */
  public final void execute() {
    // Each execute builds a new Connection. Redo reuses the instance kept here through addOutput
    // and addInput instead of building another.
    connection = new Connection(source, target, connectionBottom);
  }

  public final void undo() {
    // Detaches both ends but keeps the connection object so redo can reattach the same instance.
    source.removeOutput(connection);
    target.removeInput(connection);
  }

  public final void redo() {
    source.addOutput(connection);
    target.addInput(connection);
  }

  /**
   * @return return the connection
   */
  public final Connection getConnection() {
    return connection;
  }
  
  /**
   * @return return the source node
   */
  public final GeneriqueCimeroModel getSource() {
    return source;
  }

  /**
   * @return return the target node
   */
  public final GeneriqueCimeroModel getTarget() {
    return target;
  }

  public final void setConnectionBottom(boolean connectionBottomP) {
    connectionBottom = connectionBottomP;
  }
}
