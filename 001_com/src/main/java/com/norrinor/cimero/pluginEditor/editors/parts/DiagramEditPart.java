/*
 * Root edit part of the diagram. A FreeformLayer with a FreeformLayout and a 5-pixel margin holds
 * the node figures, and the part's children are the diagram's list of nodes. The child edit parts
 * are rebuilt whenever the diagram fires NODES. Creating and moving nodes goes through
 * DiagramLayoutEditPolicy.
 */
package com.norrinor.cimero.pluginEditor.editors.parts;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.policies.DiagramLayoutEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * The diagram: a freeform layer holding the nodes.
 */
public class DiagramEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

  public DiagramEditPart(Diagram diagram) {
    setModel(diagram);
  }

  /**
   * The model listener lives only while the part is active; deactivate removes it before the part
   * itself is deactivated.
   */
  public void activate() {
    super.activate();
    ((Diagram) getModel()).addPropertyChangeListener(this);
  }

  public void deactivate() {
    ((Diagram) getModel()).removePropertyChangeListener(this);
    super.deactivate();
  }

  protected IFigure createFigure() {
    FreeformLayer layer = new FreeformLayer();
    // FreeformLayout places each child at the Rectangle constraint that CimeroNodeEditPart sets
    // from the node's location.
    layer.setLayoutManager(new FreeformLayout());
    layer.setBorder(new MarginBorder(5));
    return layer;
  }

  protected void createEditPolicies() {
    // RootComponentEditPolicy keeps the diagram itself from being deleted.
    installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
    installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy());
  }

  protected List getModelChildren() {
    return ((Diagram) getModel()).getLstCimeroObject();
  }

  /**
   * Only NODES events matter here. Connection changes are handled by the node edit parts.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (Diagram.NODES.equals(evt.getPropertyName())) {
      refreshChildren();
    }
  }
}
