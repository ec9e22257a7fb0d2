/*
 * Collects a name and a numeric type for a new attribute and stores it in the metadata store when
 * OK is pressed. The form is a five-column grid in which each label takes one cell and its text
 * field takes the other four. okPressed stores the attribute in one transaction that it opens and
 * commits. Any exception rolls the transaction back, shows the message and keeps the dialog open,
 * so the dialog closes with OK only after a commit.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.utils.DialogUtils;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewAttributeDialog extends TitleAreaDialog {

	private Composite aComposite = null;

	private CLabel attributeNameLabel = null;
	private Text attributeNameTextField = null;

	private CLabel attributeTypeLabel = null;
	private Text attributeTypeTextField = null;

	private IMetadbApi metadb = null;


	public NewAttributeDialog(Shell parentShell,IMetadbApi metadb) {
		super(parentShell);
		this.metadb= metadb;

	}	

	public void create() {
		super.create();
		setTitle("New Attribute");
		setMessage("New Attribute ");
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {

		aComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		// One column for the label plus a span of four for the field puts each label and its field
		// on a single row.
		layout.numColumns = 5;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData data = new GridData(GridData.FILL_HORIZONTAL);                       
		data.widthHint = 200;
		data.horizontalSpan = 4;



		attributeNameLabel = new CLabel(aComposite, SWT.RIGHT);
		attributeNameLabel.setText(" Attribute Name ");         

		attributeNameTextField = new Text(aComposite, 

				SWT.BORDER | SWT.FLAT);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		attributeNameTextField.setLayoutData(data);

		attributeTypeLabel = new CLabel(aComposite, SWT.RIGHT);
		attributeTypeLabel.setText(" Attribute Type ");

		attributeTypeTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		attributeTypeTextField.setLayoutData(data);

		return parent;
	}

	protected void okPressed() {
		// The name is not checked, so empty or blank text is stored as typed. A blank type is 0.
		try{
			metadb.openTx();

			Attribute newAttribute = new Attribute();
			String type = attributeTypeTextField.getText().trim();
			// For example, " 12 " trims to 12, while "x" throws NumberFormatException, which the
			// catch below turns into a rollback and an error message.
			newAttribute.setType(type.length() == 0 ? 0 : Integer.parseInt(type));

			newAttribute.setName(attributeNameTextField.getText());
			metadb.storeAttribute(newAttribute);

			metadb.commitAndClose();
		}
		catch (Exception e){
			metadb.rollBackAndClose();
			// The dialog stays open, so the caller does not take the attribute as stored.
			DialogUtils.error(getShell(), "Cannot store attribute: " + e.getMessage());
			return;
		}

		// Reached only after the commit; sets the OK return code and closes the dialog.
		super.okPressed();
	}

	protected void buttonPressed(int buttonId) {

		super.buttonPressed(buttonId);
	}

}
