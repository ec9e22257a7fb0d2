package it.eng.cimero.plugin.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionValidator;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Lets the user pick one file under a root container, optionally filtered by patterns. The result
 * list holds zero or one IFile.
 */
public class FileSelectionDialog extends SelectionDialog {
	FileSelectionGroup group;

	private IContainer initialRoot;

	private IFile selectedFile = null;

	/**
	 * Label to display corresponding status message.
	 */
	Label statusMessage;
	/**
	 * Selection status validator.
	 */
	ISelectionValidator validator;

	/**
	 * File name patterns passed to the selection group.
	 */
	private String patterns = null;

	/**
	 * Creates a new file selection dialog rooted at the given container.
	 * 
	 * @param parentShell
	 * @param initialRoot
	 * @param message
	 * @param patterns
	 */
	public FileSelectionDialog(Shell parentShell, IContainer initialRoot,
			String message, String patterns) {
		super(parentShell);

		setTitle(IDEWorkbenchMessages.FileSelectionDialog_title);

		this.initialRoot = initialRoot;

		if (message != null) {
			setMessage(message);
		} else {
			setMessage(IDEWorkbenchMessages.FileSelectionDialog_message);
		}

		this.patterns = patterns;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
	}

	protected Control createDialogArea(Composite parent) {
		// page group
		Composite area = (Composite) super.createDialogArea(parent);

		// OK is enabled only while a file is selected that the validator, if any, accepts
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				IResource resource = group.getSelectedResource();
				if (resource instanceof IFile) {
					// selectedFile keeps the last file chosen even after a folder is selected. OK
					// is disabled in that case, so okPressed() cannot see the stale value.
					selectedFile = (IFile) resource;
					String errorMsg = (validator == null) ? null : validator.isValid(resource.getFullPath());
					statusMessage.setText(errorMsg == null ? "" : errorMsg);
					FileSelectionDialog.this.getOkButton().setEnabled(errorMsg == null);
				} else {
					FileSelectionDialog.this.getOkButton().setEnabled(false);
				}
			}
		};

		group = new FileSelectionGroup(area, // parentElement
				initialRoot, // rootElement
				listener, // listener
				getMessage(), // message
				patterns);

		// Added to parent, not to area, so it sits below the selection group in the dialog area.
		statusMessage = new Label(parent, SWT.NONE);
		statusMessage.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusMessage.setFont(parent.getFont());

		return dialogArea;
	}

	protected void okPressed() {
		// With no file selected the result is an empty list, not null.
		List fileList = new ArrayList();
		if (selectedFile != null) {
			fileList.add(selectedFile);
		}

		setResult(fileList);

		super.okPressed();
	}

	/**
	 * Set the validator.
	 * 
	 * @param newValidator
	 */
	public void setValidator(ISelectionValidator newValidator) {
		this.validator = newValidator;
	}

}
