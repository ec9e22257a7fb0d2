package com.norrinor.cimero.pluginEditor.popupMenu;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * UndeployAction.
 * Action of the pop-up menu of a file.
 * Running the action currently does nothing.
 *
 */
public class UndeployAction implements IObjectActionDelegate {
	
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
	}

	
		
	/**
	 * To get the jar file path: the given path without its extension,
	 * followed by "Jar.zip".
	 * @param cimeroPath path of the file selected into the package explorer
	 * @return the jar file path
	 */
	public final String getJarPath(final String cimeroPath){
		// Splitting on literal dots, "proj/dir/a.cimero" gives ["proj/dir/a", "cimero"].
		String[] tabRegex=cimeroPath.split("\\.");
		String jarPath="";
		// All parts but the last are joined again with their dots, so "a.b.cimero" becomes "a.b". A
		// path with no dot, or an empty one, yields just "Jar.zip".
		for (int i=0;i<tabRegex.length-1;i++)
			jarPath+=(i>0?".":"")+tabRegex[i];	
		// For example, "proj/dir/a.cimero" becomes "proj/dir/aJar.zip".
		jarPath+="Jar.zip";
		return jarPath;
	}

	/**
	 * To get the common path: the given path without its extension,
	 * followed by "droolsFile", keeping only its last two segments.
	 * @param cimeroPath path of the file selected into the package explorer
	 * @return the common path
	 */
	public final String getCommonPath(final String cimeroPath){
		// The path is split on literal dots so that everything after the last dot is dropped.
		String[] tabRegex=cimeroPath.split("\\.");
		String commonPath="";
		for (int i=0;i<tabRegex.length-1;i++){
			commonPath+=tabRegex[i];	
			// Dots are kept between the retained parts, so "proj/dir/a.b.cimero" becomes
			// "proj/dir/a.b".
			if (i<tabRegex.length-2)
				commonPath+=".";
		}
		// The suffix is appended directly, giving "proj/dir/a.bdroolsFile".
		commonPath+="droolsFile";
		// Only the last two slash segments are kept: "proj/dir/adroolsFile" becomes
		// "dir/adroolsFile".
		String[] tabStr=commonPath.split("/");
		commonPath="";
		// With no slash, j starts at -1 and that index is skipped. The result then gets a leading
		// slash, as in "/adroolsFile".
		for (int j=tabStr.length-2;j<tabStr.length;j++){
			if (j>=0)
				commonPath+=tabStr[j];
			if (j<tabStr.length-1)
				commonPath+="/";
		}
		return commonPath;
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
	}
	
}
