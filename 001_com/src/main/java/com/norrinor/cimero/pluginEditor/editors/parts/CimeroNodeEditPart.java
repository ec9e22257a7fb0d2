/*
 * Edit part for one node. It gets its figure from CimeroEditPartFactory and listens to the node
 * model while active. A change to INPUTS or OUTPUTS refreshes the matching connection edit parts,
 * and every change refreshes the visuals. Anchors are chopbox anchors on named port figures,
 * falling back to the whole figure when a port is missing. refreshVisuals places the figure at the
 * node's location with the figure's own size, and switches to the error drawing when the viewer's
 * SHOWERRORS property is on and the node is not valid.
 */
package com.norrinor.cimero.pluginEditor.editors.parts;

import com.norrinor.cimero.pluginEditor.editors.figure.BCFigure.BCCimeroFigure;
import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.policies.NodeComponentEditPolicy;
import com.norrinor.cimero.pluginEditor.editors.policies.NodeGraphicalEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A binding component or service engine node. Connections leave from its "output" port (or the
 * bottom one) and arrive on its "input" port. When the editor shows errors, an invalid node is
 * drawn with its error image.
 */
public class CimeroNodeEditPart extends AbstractGraphicalEditPart implements NodeEditPart, PropertyChangeListener {

  /** viewer property: Boolean.TRUE while the editor shows the errors */
  public static final String SHOWERRORS = "showErrors"; //$NON-NLS-1$

  public CimeroNodeEditPart(GeneriqueCimeroModel node) {
    setModel(node);
  }

  private GeneriqueCimeroModel getNode() {
    return (GeneriqueCimeroModel) getModel();
  }

  /**
   * The listener is added after super.activate and removed before super.deactivate, so model
   * events are handled only while the part is active.
   */
  public void activate() {
    super.activate();
    getNode().addPropertyChangeListener(this);
  }

  /**
   * Detaches from the model first, then deactivates, and finally releases the figure's images.
   */
  public void deactivate() {
    getNode().removePropertyChangeListener(this);
    super.deactivate();
    ((GeneriqueCimeroFigure) getFigure()).disposeImages();
  }

  protected IFigure createFigure() {
    return CimeroEditPartFactory.createFigure(getNode());
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new NodeComponentEditPolicy());
    installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new NodeGraphicalEditPolicy());
  }

  /**
   * Source connections come from the node's outgoing list and target connections from its incoming
   * list. GEF builds connection edit parts from these lists when the connections are refreshed.
   */
  protected List getModelSourceConnections() {
    return getNode().getOutgoingConnections();
  }

  protected List getModelTargetConnections() {
    return getNode().getIncomingConnections();
  }

  /**
   * If the figure has no child for that port name, the anchor uses the whole figure's bounds, so a
   * node without that port can still be connected.
   */
  private ConnectionAnchor anchor(String port) {
    IFigure fig = ((GeneriqueCimeroFigure) getFigure()).getPort(port);
    return new ChopboxAnchor(fig != null ? fig : getFigure());
  }

  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
    // The source anchor is chosen per connection: one flagged isSourceBottom leaves from the
    // "outputcopy" port, any other from "output".
    boolean bottom = ((Connection) connection.getModel()).isSourceBottom();
    return anchor(bottom ? NodeGraphicalEditPolicy.BOTTOMPORT : "output"); //$NON-NLS-1$
  }

  /**
   * While a connection is being created, the request has no Connection model yet, so the start
   * anchor is always shown at "output".
   */
  public ConnectionAnchor getSourceConnectionAnchor(Request request) {
    return anchor("output"); //$NON-NLS-1$
  }

  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
    return anchor("input"); //$NON-NLS-1$
  }

  public ConnectionAnchor getTargetConnectionAnchor(Request request) {
    return anchor("input"); //$NON-NLS-1$
  }

  /**
   * INPUTS and OUTPUTS events resync the connection edit parts first. Every event, including those
   * two, then redraws the node.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (GeneriqueCimeroModel.INPUTS.equals(evt.getPropertyName())) {
      refreshTargetConnections();
    } else if (GeneriqueCimeroModel.OUTPUTS.equals(evt.getPropertyName())) {
      refreshSourceConnections();
    }
    refreshVisuals();
  }

  protected void refreshVisuals() {
    GeneriqueCimeroModel node = getNode();
    GeneriqueCimeroFigure figure = (GeneriqueCimeroFigure) getFigure();
    // Only binding component figures show the node's name and the input and output ports it
    // currently has.
    if (figure instanceof BCCimeroFigure) {
      ((BCCimeroFigure) figure).setName(node.getName());
      ((BCCimeroFigure) figure).refreshPort(node.isInput(), node.isOutput());
    }
    // valide is true when errors are hidden, or when isValide(false) holds. For example, with
    // SHOWERRORS set to TRUE and an invalid node it is false, and the error image is drawn. The
    // figure is updated only when the state actually changes.
    boolean valide = !Boolean.TRUE.equals(getViewer().getProperty(SHOWERRORS)) || node.isValide(false);
    if (valide != figure.isValideDraw()) {
      figure.setValideDraw(valide);
    }
    ((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure,
        new Rectangle(node.getLocation(), figure.getFigureDimension()));
  }

  /**
   * As with connections, the node model itself is returned as the property source.
   */
  public Object getAdapter(Class key) {
    if (key == IPropertySource.class) {
      return getModel();
    }
    return super.getAdapter(key);
  }
}
