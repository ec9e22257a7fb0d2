/*
 * Builds the starting workbench layout by placing three views around the editor area and then
 * hiding that area, so only the views fill the window.
 */
package com.norrinor.cimero.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CimeroPerspectiveFactory implements IPerspectiveFactory {
  /**
   * {@inheritDoc}
   */
  public void createInitialLayout(final IPageLayout layout) {
    String editorArea = layout.getEditorArea() ;
    
    // adding views to perspective.
    layout.addView("com.norrinor.cimero.views.CimeroTreeView", IPageLayout.LEFT, 0.25f, editorArea);
    // Each ratio splits the space the editor area holds at that moment, so changing the order of
    // these calls changes the final view sizes.
    layout.addView("com.norrinor.cimero.views.CimeroTableView", IPageLayout.RIGHT, 0.5f, editorArea);
    layout.addView("com.norrinor.cimero.views.CimeroPropertiesView", IPageLayout.BOTTOM, 0.66f, editorArea); 
    layout.setEditorAreaVisible(false) ;
  }
}
