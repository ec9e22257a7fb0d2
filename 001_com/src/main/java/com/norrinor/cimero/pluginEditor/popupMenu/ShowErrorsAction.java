package com.norrinor.cimero.pluginEditor.popupMenu;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Defines the action on pop up menu of a file.
 * 'Show Errors' action which toggles the 'bShowErrors' attribute value
 * of the diagram editor.
 */
public class ShowErrorsAction implements IObjectActionDelegate {

		/** File selected.*/
	private IFile fileSelected = null;

	/**
	 * Get the selected file.
	 * @return the selected file.
	 */
	public final IFile getFileSelected() {
		
		return fileSelected;
	}

	/**
	 * Set the file selected.
	 * @param filePath file selected
	 */
	public final void setFileSelected(final IFile filePath) {
		this.fileSelected = filePath;
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(
	 * 			org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 * @param action the action proxy that handles the presentation portion of the action
	 * @param targetPart the new part target    
	*/
	public final void setActivePart(final IAction action,
			final IWorkbenchPart targetPart) {
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(
	 * 			org.eclipse.jface.action.IAction) 
	 * @param action the action proxy that handles the presentation portion of the action
	 */
	public final void run(final IAction action) {
		
		// Get the diagram editor object associeted to the file selected
		DiagramEditor  diag=CimeroRegistry.getInstance().
							getDiagramEditor(getFileSelected().getName());
		// The editor is looked up by the bare file name. Null leads to opening the editor and
		// retrying the toggle.
		if (diag!=null){
				
				// Toggles the 'bShowErrors' attribute value
				diag.reverseBShowErrors();			
				
		}
		else {
			// Open the editor first, then retry
			Runnable delayedShowErrors = new Runnable() {
				public void run() {
					IWorkbenchPage page = null;									
					page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					try {
						IDE.openEditor(page, getFileSelected(),true);
						
					} catch (PartInitException e) {
					
						e.printStackTrace();
					}
				}
			};
			// The default display runs the editor opening on the UI thread and waits for it.
			Display.getDefault().syncExec(delayedShowErrors);
			// Once the opened editor is registered, the retry toggles the flag on it.
			if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
				run(action);
		}
		
		
	}

	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged
	 * 			( org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 * @param action action proxy used to represent a  contribution from the a plug-in 
	 * @param selection the selection 
	 */
	public final void selectionChanged(final IAction action,
			final ISelection selection) {
		setFileSelected(
				(IFile) ((StructuredSelection)selection).getFirstElement());
				
		//the 'is checked' attribute is initialised by object 'diag'		
		DiagramEditor diag = null;
		// The empty check guards getName, because an empty selection stores a null file.
		if (!selection.isEmpty()){
			diag =CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName());
		}
		// The menu check mark mirrors the editor's flag and shows unchecked when no editor is
		// known for the file name.
		if (diag == null)
			action.setChecked(false);
		else
			action.setChecked(diag.isBShowErrors());
		
	}

}
