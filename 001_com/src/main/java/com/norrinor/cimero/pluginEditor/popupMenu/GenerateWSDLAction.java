package com.norrinor.cimero.pluginEditor.popupMenu;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;

import java.util.Map;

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
 * Generate a WSDL file for each http standard component endpoint.
 * 
 */
public class GenerateWSDLAction implements IObjectActionDelegate {

	/** File selected.*/
	private IFile fileSelected = null;
	
	/**
	 * Get the file selected.
	 * @return the file selected.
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
		Shell shell =  new Shell();
		
		// Kept in a final local because it is passed to every WSDL generation call. The Runnable
		// below still reads the field through the getter.
		final IFile fileSelected = getFileSelected();
		if (fileSelected == null){	

			// Display an error dialog
			MessageDialog.openInformation(
					shell,
					"VallaNex Plug-in",
			"There is a problem with the selected file. The generation"
			+"cannot be done !");
		}
		else {	
			// This lookup is outside the try, so an exception here is not turned into the error
			// dialog. The key is the bare file name.
			DiagramEditor  diag=CimeroRegistry.getInstance().
								getDiagramEditor(getFileSelected().getName());
				if (diag!=null){
					
					// Any exception, including one from a single endpoint, stops the loop and
					// shows one error dialog.
					try {
						//verify if exists some http standard components
						Map<String, Map<String, Object>> httpEndpointsMap 
								= diag.getHttpStandardComponentsEndpoints(diag.getServiceAssemblyClassModel());
						//generate WSDL file for each http component
						// There is one call per endpoint key, each given that endpoint's own map.
						// An empty map generates nothing and shows no message.
						for (String ep : httpEndpointsMap.keySet()) {
							diag.generateWSDLForHttpEndpoint(shell, fileSelected, ep, httpEndpointsMap.get(ep));
						}
						
						
					} catch (Exception e) {
						MessageDialog.openError(
								shell,
								"VallaNex Plug-in",
								"There is a problem with the selected file. The generation"
								+"cannot be done !");
					}
					
				}
				else {
					
					// Open the editor first, then retry
					Runnable delayedGenerateWSDL = new Runnable() {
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
					// syncExec waits until the editor opening on the UI thread has returned, so
					// the retry sees the editor it opened.
					shell.getDisplay().syncExec(delayedGenerateWSDL);
					// Once the opened editor is registered, the retry takes the whole path again,
					// including the null check on the selected file.
					if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
						run(action);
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
		// An empty selection stores null here, which run turns into the error dialog.
		setFileSelected(
				(IFile) ((StructuredSelection)selection).getFirstElement());
		
	}
}
