/*
 * Creates a catalog in the metadata store from a name and two flags, visible and mandatory,
 * entered in a small form. okPressed checks the name first, then stores the catalog in one
 * transaction and closes with OK only after the commit. A blank name or a failed store shows an
 * error and returns early. The dialog then stays open with the user's input intact.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Catalog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewCatalogDialog extends TitleAreaDialog {

	private Composite aComposite = null;

	private CLabel catalogNameLabel = null;
	private Text catalogNameTextField = null;

	private CLabel catalogVisibleLabel = null;
	private Button catalogVisibleCheckBox = null;
	
	private CLabel catalogMandatoryLabel = null;
	private Button catalogMandatoryCheckBox = null;
	
	private IMetadbApi metadb = null;


	public NewCatalogDialog(Shell parentShell,IMetadbApi metadb) {
		super(parentShell);
		this.metadb= metadb;

	}	

	public void create() {
		super.create();
		setTitle("New Catalog");
		setMessage("New Catalog");
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {

		aComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		// Each label fills one of the five columns and its widget spans the other four, so every
		// field gets its own row.
		layout.numColumns = 5;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData data = new GridData(GridData.FILL_HORIZONTAL);                       
		data.widthHint = 200;
		data.horizontalSpan = 4;


		catalogNameLabel = new CLabel(aComposite, SWT.RIGHT);
		catalogNameLabel.setText(" Catalog Name ");         

		catalogNameTextField = new Text(aComposite, 

				SWT.BORDER | SWT.FLAT);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		catalogNameTextField.setLayoutData(data);

		catalogVisibleLabel = new CLabel(aComposite, SWT.RIGHT);
		catalogVisibleLabel.setText(" Is Visible ");

		// Check boxes start unchecked, so a catalog is stored as neither visible nor mandatory
		// unless the user ticks them.
		catalogVisibleCheckBox = new Button(aComposite, SWT.CHECK);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		catalogVisibleCheckBox.setLayoutData(data);
		
		catalogMandatoryLabel = new CLabel(aComposite, SWT.RIGHT);
		catalogMandatoryLabel.setText(" Is Mandatory ");

		catalogMandatoryCheckBox = new Button(aComposite, SWT.CHECK);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		catalogMandatoryCheckBox.setLayoutData(data);		

		return parent;
	}

	protected void okPressed() {

		// A blank name is refused and the dialog stays open for correction.
		if (catalogNameTextField.getText().trim().length() == 0) {
			MessageDialog.openError(getShell(), "VallaNex Plug-in", "To add a catalog you must set the name");
			return;
		}
		// A failure in store or commit is rolled back and shown, and the dialog stays open.
		metadb.openTx();
		try {
			Catalog newCatalog = new Catalog();
			// The name is taken as typed, untrimmed.
			newCatalog.setName(catalogNameTextField.getText());
			newCatalog.setVisible(catalogVisibleCheckBox.getSelection());
			newCatalog.setMandatory(catalogMandatoryCheckBox.getSelection());
			metadb.storeCatalog(newCatalog);

			metadb.commitAndClose();
		} catch (RuntimeException e) {
			metadb.rollBackAndClose();
			MessageDialog.openError(getShell(), "VallaNex Plug-in", "Cannot store the catalog: " + e.getMessage());
			return;
		}

		// Reached only after the commit; sets the OK return code and closes the dialog.
		super.okPressed();
	}

	protected void buttonPressed(int buttonId) {

		super.buttonPressed(buttonId);
	}

}
