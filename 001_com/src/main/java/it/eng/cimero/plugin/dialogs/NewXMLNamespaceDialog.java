/*
 * Adds an XML namespace, a prefix paired with a value, to the metadata store.
 * ListXmlNamespacesDialog opens it from its New Namespace button and reloads its table afterwards.
 * okPressed requires both fields to be non-blank, stores the namespace in one transaction, and
 * closes with OK only after the commit. A blank field or a failed store shows an error and leaves
 * the dialog open.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.XmlNamespace;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewXMLNamespaceDialog extends TitleAreaDialog {

	private Composite aComposite = null;

	private CLabel namespacePrefixLabel = null;
	private Text namespacePrefixText = null;
	
	private CLabel namespaceValueLabel = null;
	private Text namespaceValueTextField = null;

	private IMetadbApi metadb = null;


	public NewXMLNamespaceDialog(Shell parentShell,IMetadbApi metadb) {
		super(parentShell);
		this.metadb= metadb;

	}	

	public void create() {
		super.create();
		setTitle("New Namespace");
		setMessage("New Namespace ");
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}

	protected Control createDialogArea(Composite parent) {

		aComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		// Each label takes one of the five columns and its text field spans the other four, giving
		// one row per field.
		layout.numColumns = 5;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData data = new GridData(GridData.FILL_HORIZONTAL);                       
		data.widthHint = 200;
		data.horizontalSpan = 4;



		namespacePrefixLabel = new CLabel(aComposite, SWT.RIGHT);
		namespacePrefixLabel.setText(" Prefix ");         

		namespacePrefixText = new Text(aComposite, 

				SWT.BORDER | SWT.FLAT);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		namespacePrefixText.setLayoutData(data);

		namespaceValueLabel = new CLabel(aComposite, SWT.RIGHT);
		namespaceValueLabel.setText(" Value ");

		namespaceValueTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);

		data = new GridData(GridData.FILL_HORIZONTAL);   
		data.widthHint = 200;
		data.horizontalSpan = 4;
		namespaceValueTextField.setLayoutData(data);

		return parent;
	}

	protected void okPressed() {
		// Trimming is used only for this check: " ns " passes and is stored with its spaces, while
		// "  " in either field is refused.
		if(namespacePrefixText.getText().trim().length()>0 && namespaceValueTextField.getText().trim().length()>0)
		{
			try{
				metadb.openTx();
	
				XmlNamespace xmlNamespace = new XmlNamespace();
				xmlNamespace.setPrefix(namespacePrefixText.getText());
				xmlNamespace.setValue(namespaceValueTextField.getText());
				metadb.storeXmlNamespace(xmlNamespace);
	
				metadb.commitAndClose();
			}
			catch (Exception e){
				// Any exception, checked or unchecked, from openTx through the commit ends here;
				// the stack trace is printed before the rollback.
				e.printStackTrace();
				metadb.rollBackAndClose();
				// The dialog stays open, so the caller does not reload as if it were added.
				MessageDialog.openError( getShell(), "VallaNex Plug-in", "Cannot store the namespace: " + e.getMessage());
				return;
			}
	
			// Reached only after the commit; sets the OK return code and closes the dialog.
			super.okPressed();
		}
		else{
			MessageDialog.openError( getShell(), "VallaNex Plug-in", "To add a namespace you must set the prefix and the value");
		}		
	}

	protected void buttonPressed(int buttonId) {

		super.buttonPressed(buttonId);
	}
}
