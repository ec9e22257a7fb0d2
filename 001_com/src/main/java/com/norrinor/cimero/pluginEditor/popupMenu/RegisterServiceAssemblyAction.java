package com.norrinor.cimero.pluginEditor.popupMenu;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.utils.DialogUtils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * RegisterServiceAssemblyAction.
 * Action of the pop-up menu of a file.
 * This action allows to store the process model of the diagram
 * in the data base.
 *
 */
public class RegisterServiceAssemblyAction  implements IObjectActionDelegate  {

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
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction) 
	 * @param action the action proxy that handles the presentation portion of the action
	 */
	public final void run(final IAction action) {		
		// The new shell is the parent for the messages and supplies the display for opening the
		// editor.
		Shell shell =  new Shell();
		
		if (getFileSelected() == null){	

			// Display an error dialog
			MessageDialog.openInformation(
					shell,
					"VallaNex Plug-in",
			"There is a problem with the selected file." +
			"The registration of service assembly in db" +
			"cannot be done !");
		}
		else {	
			
			try{
				// Get the diagram editor object associeted to the file selected
				DiagramEditor  diag=CimeroRegistry.getInstance().
									getDiagramEditor(getFileSelected().getName());
				// The lookup key is the bare file name. Null means no editor is known for it, so
				// the editor is opened and the action retried.
				if (diag!=null){
					
					// Try to register the process model in the data base
					// The process model is taken from the editor and handed back to it for
					// storing; the boolean result picks the message shown.
					if (!diag.storeProcessModel(diag.getProcessModel()))
						DialogUtils.information(shell, "Fail occurs..");
					else
						DialogUtils.information(shell, "Process Published..");
				}
				else {
					// Open the editor first, then retry
					Runnable delayedRegister = new Runnable() {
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
					// syncExec runs the editor opening on the UI thread and waits, so the retry
					// follows the opening.
					shell.getDisplay().syncExec(delayedRegister);
					// Once the opened editor is registered, the retry re-runs the whole action,
					// including storing the model.
					if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
						run(action);
				}
			}
			catch(IOException e)
			{
				// An IOException ends the action with no message; other exceptions are logged
				// without a dialog.
				shell.dispose();
				return; // nothing to do anymore
			} 
			catch (Exception e) {
				CimeroLog.errorLog("Registration in DB Exception",e);
			}	
		}			
		shell.dispose();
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
		// An empty selection gives a null file, which run reports.
		setFileSelected((IFile) ((StructuredSelection)selection).getFirstElement());
	}
}
