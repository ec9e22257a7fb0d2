/*
 * XY layout policy of the diagram. A palette drop becomes a NodeCreateCommand placed at the drop
 * location, and dragging a child becomes a NodeMoveCommand with its new top-left corner. Each
 * child gets a NonResizableEditPolicy, so constraint changes can only come from moves.
 */
package com.norrinor.cimero.pluginEditor.editors.policies;

import com.norrinor.cimero.pluginEditor.editors.commands.NodeCreateCommand;
import com.norrinor.cimero.pluginEditor.editors.commands.NodeMoveCommand;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Creates the nodes dropped from the palette on the diagram and moves them (no resizing: the
 * figures have a fixed size).
 */
public class DiagramLayoutEditPolicy extends XYLayoutEditPolicy {

  protected EditPolicy createChildEditPolicy(EditPart child) {
    return new NonResizableEditPolicy();
  }

  protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
    // Only the location of the new constraint is kept. The size always comes from the figure,
    // because refreshVisuals uses its dimension.
    return new NodeMoveCommand((GeneriqueCimeroModel) child.getModel(), ((Rectangle) constraint).getLocation());
  }

  protected Command getCreateCommand(CreateRequest request) {
    // A palette item whose new object is not a node yields null, so the drop is refused.
    if (!(request.getNewObject() instanceof GeneriqueCimeroModel)) {
      return null;
    }
    NodeCreateCommand cmd = new NodeCreateCommand();
    cmd.setDiagram((Diagram) getHost().getModel());
    cmd.setNode((GeneriqueCimeroModel) request.getNewObject());
    // getConstraintFor turns the drop point into a Rectangle in diagram coordinates; only its
    // top-left corner is used.
    cmd.setLocation(((Rectangle) getConstraintFor(request)).getLocation());
    return cmd;
  }
}
