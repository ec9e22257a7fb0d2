/*
 * Builds the single page of a wizard that creates a .cimero file, with a container path field that
 * has a Browse button and a file name field. Every edit of either field runs dialogChanged, which
 * sets the page's error message and completeness through updateStatus, so the wizard can finish
 * only once both values pass its checks. initialize prefills both fields when the controls are
 * created, and the wizard reads the final values through getContainerName and getFileName.
 */
package com.norrinor.cimero.pluginEditor.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

/**
 * The page of the new Cimero file wizard: the container (folder or project) and the file name,
 * which must end in ".cimero". The container is taken from the workspace selection.
 */
public class CimeroNewWizardPage extends WizardPage
{
	private static final String EXTENSION = "cimero"; //$NON-NLS-1$

	private Text containerText;

	private Text fileText;

	private ISelection selection;

	public CimeroNewWizardPage(ISelection selectionParam)
	{
		super("wizardPage"); //$NON-NLS-1$
		setTitle("Cimero diagram");
		setDescription("This wizard creates a new diagram file with the *.cimero extension.");
		this.selection = selectionParam;
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Setting the column count after setLayout still takes effect because GridLayout reads it
		// at layout time. The container row fills all three columns (label, text, Browse), while
		// the file row fills only two.
		layout.numColumns = 3;

		Label label = new Label(container, SWT.NULL);
		label.setText("&Container:");
		containerText = new Text(container, SWT.BORDER | SWT.SINGLE);
		containerText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ModifyListener check = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dialogChanged();
			}
		};
		containerText.addModifyListener(check);
		Button button = new Button(container, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				handleBrowse();
			}
		});

		label = new Label(container, SWT.NULL);
		label.setText("&File name:");
		fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fileText.addModifyListener(check);

		// The listeners are already attached, so the setText calls in initialize run dialogChanged
		// as well. The explicit call afterwards sets the status once more from the final field
		// values.
		initialize();
		dialogChanged();
		setControl(container);
	}

	/**
	 * The container is the selected folder or project, or the parent of the selected file.
	 */
	private void initialize()
	{
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection)
		{
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof IResource)
			{
				IContainer container;
				if (obj instanceof IContainer)
				{
					container = (IContainer) obj;
				}
				else
				{
					container = ((IResource) obj).getParent();
				}
				containerText.setText(container.getFullPath().toString());
			}
		}
		fileText.setText("new_file." + EXTENSION); //$NON-NLS-1$
	}

	private void handleBrowse()
	{
		// Passing false means the dialog offers no new folder names, so only an existing container
		// can be picked. Its result holds IPath objects, and only a single result is used.
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(),
				ResourcesPlugin.getWorkspace().getRoot(), false, "Select new file container");
		if (dialog.open() == Window.OK)
		{
			Object[] result = dialog.getResult();
			if (result.length == 1)
			{
				containerText.setText(((IPath) result[0]).toString());
			}
		}
	}

	private void dialogChanged()
	{
		IResource container = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(getContainerName()));
		String fileName = getFileName();

		// This check comes before the lookup result is used, so an empty field reports a missing
		// container rather than a nonexistent one.
		if (getContainerName().length() == 0)
		{
			updateStatus("File container must be specified");
			return;
		}
		// The bit mask accepts only projects and folders, so a path naming a file or the workspace
		// root fails here.
		if (container == null || (container.getType() & (IResource.PROJECT | IResource.FOLDER)) == 0)
		{
			updateStatus("File container must exist");
			return;
		}
		if (!container.isAccessible())
		{
			updateStatus("Project must be writable");
			return;
		}
		if (fileName.length() == 0)
		{
			updateStatus("File name must be specified");
			return;
		}
		// Rejects a separator after the first character: "a/b.cimero" or "a\b.cimero" gives index
		// 1 and fails. A leading slash is not examined, because the search starts at index 1.
		if (fileName.replace('\\', '/').indexOf('/', 1) > 0)
		{
			updateStatus("File name must be valid");
			return;
		}
		int dotLoc = fileName.lastIndexOf('.');
		// Only the text after the last dot counts, compared without regard to case: "diag.CIMERO"
		// passes, while "diag.xml" and "diag." (empty extension) fail.
		if (dotLoc == -1 || !fileName.substring(dotLoc + 1).equalsIgnoreCase(EXTENSION))
		{
			updateStatus("File extension must be \"" + EXTENSION + "\"");
			return;
		}
		updateStatus(null);
	}

	private void updateStatus(String message)
	{
		// A null message clears the error and marks the page complete, which lets the wizard
		// enable Finish. Any other message marks the page incomplete.
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	public String getContainerName()
	{
		return containerText.getText();
	}

	public String getFileName()
	{
		return fileText.getText();
	}
}
