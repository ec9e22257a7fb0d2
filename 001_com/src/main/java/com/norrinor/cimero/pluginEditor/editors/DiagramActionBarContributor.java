/*
 * Gives the diagram editor its undo, redo, delete and zoom toolbar buttons: buildActions creates
 * the retarget actions, whose handlers come from the active editor's action registry, and
 * contributeToToolBar looks each one up by the same id to place it, with the zoom combo last.
 */
package com.norrinor.cimero.pluginEditor.editors;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Undo, redo, delete and zoom of the diagram editor, in the toolbar.
 */
public class DiagramActionBarContributor extends ActionBarContributor
{
	/**
	 * Each retarget action stays disabled until the active editor supplies a handler under its id;
	 * the zoom ones use the ZoomInAction and ZoomOutAction the editor registers.
	 */
	protected void buildActions()
	{
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
	}

	protected void declareGlobalActionKeys()
	{
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
	}

	public void contributeToToolBar(IToolBarManager toolBarManager)
	{
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(getAction(ActionFactory.DELETE.getId()));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
		// The combo reaches the zoom manager through the active editor of this page.
		toolBarManager.add(new ZoomComboContributionItem(getPage()));
	}
}
