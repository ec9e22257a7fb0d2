/*
 * GEF edit part for one diagram connection. It draws the Connection model as a polyline with an
 * arrow decoration, lets its endpoints be selected, and deletes it through
 * ConnectionDeleteEditPolicy. The properties view receives the model itself as its property
 * source.
 */
package com.norrinor.cimero.pluginEditor.editors.parts;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.policies.ConnectionDeleteEditPolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A connection, drawn as a line with an arrow at its target.
 */
public class CimeroConnectionEditPart extends AbstractConnectionEditPart {

  public CimeroConnectionEditPart(Connection conn) {
    setModel(conn);
  }

  protected IFigure createFigure() {
    PolylineConnection line = new PolylineConnection();
    // The PolygonDecoration is set on the target end, so the arrow points at the node the
    // connection enters.
    line.setTargetDecoration(new PolygonDecoration());
    return line;
  }

  protected void createEditPolicies() {
    installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
    installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionDeleteEditPolicy());
  }

  public Object getAdapter(Class key) {
    // The Connection model itself is returned as the IPropertySource, so the properties view edits
    // the model directly.
    if (key == IPropertySource.class) {
      return getModel();
    }
    return super.getAdapter(key);
  }
}
