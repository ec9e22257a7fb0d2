package com.norrinor.cimero.pluginEditor.popupMenu;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.cimero.plugin.dialogs.PublishServiceRegistryDialog;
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
 * PublishServiceAssemblyInServiceRegistryAction.
 * Action of the pop-up menu of a file.
 * This action allows to publish in the service registry a service assembly
 * that is already registered in the Meta Database.
 *
 */
public class PublishServiceAssemblyInServiceRegistryAction implements IObjectActionDelegate {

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
		// The new shell is the parent for every message and the publish dialog, and supplies the
		// display for opening the editor.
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
			boolean res=false; 
			
			try{
				// Get the diagram editor object associeted to the file selected
				DiagramEditor  diag=CimeroRegistry.getInstance().
									getDiagramEditor(getFileSelected().getName());
				// The editor is looked up by the bare file name. A null result leads to opening
				// the editor and retrying.
				if (diag!=null){
					
					// Check whether the service assembly is registered in the data base
					ServiceAssembly serviceAssemblyRegisteredInDatabase = diag.isSARegisteredInDatabase();
					// Null means the assembly is not in the Meta Database, so publishing in the
					// registry is refused before any dialog opens.
					if (serviceAssemblyRegisteredInDatabase == null) {
						MessageDialog.openInformation(
								shell,
								"VallaNex Plug-in",
								"Publishing in Service Registry Cannot be made: The service must be published first in Meta Database");						
					}
						else {
							//Open the dialog to publish in the service registry
							PublishServiceRegistryDialog dialog = null;
							//the service is already published in the service registry
							if ((serviceAssemblyRegisteredInDatabase.getUddiOrg() != null)&&
								(serviceAssemblyRegisteredInDatabase.getUddiName() != null)) {
								// Modify mode is chosen only when both the UDDI organisation and
								// the UDDI name are set. If either is null, the dialog opens in
								// new mode.
								dialog = new PublishServiceRegistryDialog(shell, 
										serviceAssemblyRegisteredInDatabase, "MODE_MODIFY_ITERTYPE");								
							}
							else {
								dialog = new PublishServiceRegistryDialog(shell, 
										serviceAssemblyRegisteredInDatabase, "MODE_NEW_ITERTYPE");							
							}
						
							dialog.open();
							// The status and its message are read from the dialog after open
							// returns.
							res = dialog.isDialogStatus();
							String dialogStatusMsg=dialog.getDialogStatusMsg();
							// Success and failure both end in the same information dialog,
							// carrying the text supplied by the publish dialog.
							if (!res) {						
								MessageDialog.openInformation(
										shell,
										"VallaNex Plug-in",
										dialogStatusMsg);
							}
							else {
								MessageDialog.openInformation(
										shell,
										"VallaNex Plug-in",
										dialogStatusMsg);							
							}
					
						}
					
				}
				else {
					// Open the editor first, then retry
					Runnable delayedPublish = new Runnable() {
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
					shell.getDisplay().syncExec(delayedPublish);
					// Once the opened editor is registered, the retry repeats the database check
					// on it.
					if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
						run(action);
				}
			}
			catch(IOException e)
			{
				// An IOException ends the action with no dialog or log; other exceptions are
				// logged only.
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
		// An empty selection stores null, which run answers with a dialog.
		setFileSelected((IFile) ((StructuredSelection)selection).getFirstElement());
	}
}
