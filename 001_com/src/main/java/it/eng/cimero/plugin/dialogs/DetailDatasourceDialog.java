/*
 * Shows a form for the five settings of a JDBC data source: name, URL, driver class name, user and
 * password. Pressing OK packs the typed text into a DataSourceBeanDialog, which the caller reads
 * with getDatasourceBean after the dialog closes. Nothing is stored or checked here, and the bean
 * stays null if the dialog is closed any other way.
 */
package it.eng.cimero.plugin.dialogs;

import it.eng.spagosoa.metadb.api.IMetadbApi;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DetailDatasourceDialog extends TitleAreaDialog {

	private Composite aComposite = null;
	private CLabel dsNameLabel = null;
	private Text dsNameTextField = null;
	private CLabel dsjdbcUrlLabel = null;
	private Text dsjdbcUrlTextField = null;
	private CLabel dsjdbcDriverLabel = null;
	private Text dsjdbcDriverTextField = null;
	private CLabel dsjdbcUserLabel = null;
	private Text dsjdbcUserTextField = null;
	private CLabel dsjdbcPasswordLabel = null;
	private Text dsjdbcPasswordTextField = null;
	private DataSourceBeanDialog datasourceBean = null;
	
	private IMetadbApi metadb = null;
	
	public DetailDatasourceDialog(Shell parentShell) {
		super(parentShell);
	}
	
	public void create() {
		super.create();
		setTitle("New Datasource");
		setMessage("New Datasource");
	}
	
	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}
	
	/**
	 * The grid has five columns: each right-aligned label takes one and its text field spans the
	 * other four, so every label and field pair fills exactly one row.
	 */
	protected Control createDialogArea(Composite parent) {
		aComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		layout.numColumns = 5;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		dsNameLabel = new CLabel(aComposite, SWT.RIGHT);
		dsNameLabel.setText(" DataSource Name ");

		dsNameTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 4;
		dsNameTextField.setLayoutData(data);
		
		dsjdbcUrlLabel = new CLabel(aComposite, SWT.RIGHT);
		dsjdbcUrlLabel.setText(" JDBC Url ");

		dsjdbcUrlTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 4;
		dsjdbcUrlTextField.setLayoutData(data);
		
		dsjdbcDriverLabel = new CLabel(aComposite, SWT.RIGHT);
		dsjdbcDriverLabel.setText(" JDBC Driver Class Name ");

		dsjdbcDriverTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 4;
		dsjdbcDriverTextField.setLayoutData(data);
		
		dsjdbcUserLabel = new CLabel(aComposite, SWT.RIGHT);
		dsjdbcUserLabel.setText(" User ");

		dsjdbcUserTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 4;
		dsjdbcUserTextField.setLayoutData(data);
		
		dsjdbcPasswordLabel = new CLabel(aComposite, SWT.RIGHT);
		dsjdbcPasswordLabel.setText(" Password ");

		dsjdbcPasswordTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 200;
		data.horizontalSpan = 4;
		dsjdbcPasswordTextField.setLayoutData(data);
		
		
		return parent;
	}
	
	/**
	 * The text is read before close() because closing disposes the widgets. The arguments go in
	 * the order name, driver, URL, user, password, which swaps URL and driver compared with the
	 * form, so keep this in step with the bean's constructor.
	 */
	protected void okPressed() {
		datasourceBean = 
			new DataSourceBeanDialog(dsNameTextField.getText(), dsjdbcDriverTextField.getText(), dsjdbcUrlTextField.getText(), 
								dsjdbcUserTextField.getText(), dsjdbcPasswordTextField.getText());

		close();
		
	}
	
	/**
	 * Returns null until OK has been pressed.
	 */
	public DataSourceBeanDialog getDatasourceBean() {
		return this.datasourceBean;
	}
}
