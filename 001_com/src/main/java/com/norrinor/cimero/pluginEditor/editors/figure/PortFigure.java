package com.norrinor.cimero.pluginEditor.editors.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public class PortFigure extends Figure {
  private static final int WIDTHPREFERED = 15;
  private static final int HEIGHTPREFERED = 5;
  
  public PortFigure() {
    // Not opaque, so super.paintFigure does not fill the white background; only the black shape
    // shows.
    setOpaque(false);
    setBackgroundColor(ColorConstants.white);
  }

  public final void paintFigure(Graphics g) {
    super.paintFigure(g);

    g.setForegroundColor(ColorConstants.black);

    Rectangle bounds = getBounds();
    g.setBackgroundColor(ColorConstants.black); // set the color
    PointList pts = new PointList();
    // The closed path covers all four corners of the bounds, so the fill blackens the whole figure
    // and the polyline draws its outline.
    pts.addPoint(bounds.getTopLeft());
    pts.addPoint(bounds.getTopRight());
    pts.addPoint(bounds.getBottomRight());
    pts.addPoint(bounds.getBottomLeft());
    pts.addPoint(bounds.getTopLeft());
    g.fillPolygon(pts);
    g.drawPolyline(pts);
  }

  /**
   * A figure can support a particular size by over-riding this method. Instead
   * of directly calling one of the "preferred(Width|Height)" methods, the
   * client should call {@link IFigure#getPreferredSize()}.
   * 
   * @see IFigure#getPreferredSize(int,int)
   */
  public final Dimension getPreferredSize(int wHint, int hHint) {
    // Size hints are ignored; always 15 by 5 pixels.
    return new Dimension(WIDTHPREFERED, HEIGHTPREFERED);
  }
}
