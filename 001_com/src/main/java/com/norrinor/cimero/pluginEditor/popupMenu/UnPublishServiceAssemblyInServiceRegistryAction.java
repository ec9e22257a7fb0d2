package com.norrinor.cimero.pluginEditor.popupMenu;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.spagosoa.metadb.model.ServiceAssembly;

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
 * Action of the pop-up menu of a file which removes the service assembly
 * from the service registry.
 */
public class UnPublishServiceAssemblyInServiceRegistryAction implements IObjectActionDelegate {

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
				// The lookup key is the bare file name. A null editor leads to opening it and
				// retrying.
				if (diag!=null){
					
					// Check whether the service assembly is registered in the data base
					ServiceAssembly serviceAssemblyRegisteredInDatabase = diag.isSARegisteredInDatabase();
					// Null means the assembly is not in the Meta Database, so there is nothing to
					// remove.
					if (serviceAssemblyRegisteredInDatabase == null) {
						MessageDialog.openInformation(
								shell,
								"VallaNex Plug-in",
								"The service does not exist in  Meta Database");						
					}
						else {
							//the service is published in the service registry: remove it
							if ((serviceAssemblyRegisteredInDatabase.getUddiOrg() != null)&&
								(serviceAssemblyRegisteredInDatabase.getUddiName() != null)) {
								// Removal runs only when both the UDDI organisation and the UDDI
								// name are set. No confirmation is shown here.
								VallaNexPlugin.getDefault().
									removeServiceFromServiceRegistry(serviceAssemblyRegisteredInDatabase);															
							}
							else {
							//else the service is not published
								MessageDialog.openInformation(
										shell,
										"VallaNex Plug-in",
										"The service is not published in   Meta Database");								
							}
					}
				}
				else {
					
					// Open the editor first, then retry
					Runnable delayedUnPublish = new Runnable() {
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
					// syncExec waits for the editor opening on the UI thread before the retry
					// below.
					shell.getDisplay().syncExec(delayedUnPublish);
					// Once the opened editor is registered, the retry repeats the database check
					// and the removal with it.
					if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
						run(action);

				}
			}
			catch(IOException e)
			{
				// An IOException ends the action silently; other exceptions are only logged.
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
		// An empty selection stores null, which run reports in a dialog.
		setFileSelected((IFile) ((StructuredSelection)selection).getFirstElement());
	}
}
