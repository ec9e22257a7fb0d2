package com.norrinor.cimero.pluginEditor.popupMenu;

import com.norrinor.cimero.pluginEditor.editors.CimeroRegistry;
import com.norrinor.cimero.pluginEditor.editors.DiagramEditor;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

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
 * GenerateXmlFileAction of the pop-up menu of a file.
 * This action allows to generate an XML file through the diagram editor
 * of the selected file.
 */
public class GenerateXmlFileAction  implements IObjectActionDelegate  {
	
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
		// The new shell is the parent for the dialogs and also supplies the display used to open
		// the editor.
		Shell shell =  new Shell();

		if (getFileSelected() == null){	

					// Display an error dialog
					MessageDialog.openInformation(
							shell,
							"VallaNex Plug-in",
					"There is a problem with the selected file. The generation"
					+"cannot be done !");
				}
		else {	
				try{
						
						// Get the diagram editor object associeted to the file selected
						DiagramEditor  diag=CimeroRegistry.getInstance().
						getDiagramEditor(getFileSelected().getName());
						// The lookup key is the file name alone. Null means no editor is known, so
						// one is opened and the action retried.
						if (diag!=null){
								
								// Generate the XML file
								// Only a false result is reported; a successful generation shows
								// nothing.
								if (!diag.generateXml())						
									MessageDialog.openInformation(
											shell,
											"VallaNex Plug-in",
									"Generation failure. Please see log file.");
						}
						else {
							// Open the editor first, then retry
							Runnable delayedGenerateXml = new Runnable() {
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
							// syncExec blocks until the editor opening has run on the UI thread,
							// so the retry looks the editor up afterwards.
							shell.getDisplay().syncExec(delayedGenerateXml);
							// The retry re-enters run with the same action and selected file, once the
							// opened editor is registered.
							if (CimeroRegistry.getInstance().getDiagramEditor(getFileSelected().getName()) != null)
								run(action);
						}
					}  
				catch(IOException e)
				{
					// An IOException is logged and reported like a failed generation, while other
					// exceptions go to the log without a dialog.
					CimeroLog.errorLog("XML file generation exception",e);
					MessageDialog.openInformation(shell, "VallaNex Plug-in", "Generation failure. Please see log file.");
				} 
					catch (Exception e) {
						CimeroLog.errorLog("XML file generation exception",e);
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
		// An empty selection leaves the field null, and run reports that case.
		setFileSelected(
				(IFile) ((StructuredSelection)selection).getFirstElement());
		
	}
}
