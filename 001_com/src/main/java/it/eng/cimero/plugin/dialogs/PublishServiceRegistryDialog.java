/*
 * Dialog that publishes a Meta Database service assembly as a service in the service registry, or
 * in modify mode replaces the classifications of one already published. createDialogArea fills the
 * widgets from the plug-in and, in modify mode, from the UDDI values stored on the assembly.
 * okPressed validates the two required fields and calls publish, which does the registry work
 * inside a Meta Database transaction. The dialog closes whether or not publishing worked, so the
 * outcome is kept in dialogStatus and dialogStatusMsg for the caller to read afterwards.
 */
package it.eng.cimero.plugin.dialogs;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.cimero.plugin.preferences.PreferenceConstants;
import it.eng.serviceregistry.IServiceRegistry;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import java.util.ArrayList;
import java.util.List;

import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import vallaNex.VallaNexPlugin;

/**
 * Publishes a service assembly stored in the Meta Database in the service registry: organization,
 * service name and taxonomy values; the service gets a binding with the WSDL location and the
 * classifications, and the UDDI organization and name are stored on the service assembly.
 * In modify mode only the classifications are replaced.
 */
public class PublishServiceRegistryDialog extends TitleAreaDialog {

	private ServiceAssembly serviceAssembly = null;

	/**
	 * Modify mode applies only when this equals "MODE_MODIFY_ITERTYPE"; any other value, null
	 * included, means a first publication.
	 */
	private String mode = null;

	/**
	 * Stays false unless publish reaches its commit. The default message below is what a caller
	 * sees after Cancel.
	 */
	private boolean dialogStatus = false;

	private String dialogStatusMsg = "Publishing in Service Registry cancelled";

	private Combo organizationCombo = null;

	private Text serviceNameTextField = null;

	private Combo taxonomyCombo = null;

	private Combo taxonomyValueCombo = null;

	/**
	 * Each item has the form "taxonomy = value", which publish splits again at
	 * CLASSIFICATION_SEPARATOR.
	 */
	private org.eclipse.swt.widgets.List classificationList = null;

	public PublishServiceRegistryDialog(Shell parentShell, ServiceAssembly sa, String mode) {
		super(parentShell);
		this.serviceAssembly = sa;
		this.mode = mode;
	}

	private boolean isModifyMode() {
		return "MODE_MODIFY_ITERTYPE".equals(mode);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Publish in Service Registry");
	}

	public void create() {
		super.create();
		setTitle("Publish in Service Registry");
		setMessage("Publish [" + serviceAssembly.getName() + "] in Service Registry");
	}

	protected Control createDialogArea(Composite parent) {
		VallaNexPlugin plugin = VallaNexPlugin.getDefault();

		Composite aComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		// Three columns: each label is followed by a field spanning two, except the taxonomy row,
		// which holds two combos, and the classification row, which holds the list plus a column
		// of Add and Remove.
		layout.numColumns = 3;
		aComposite.setLayout(layout);
		aComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		new CLabel(aComposite, SWT.RIGHT).setText(" Organization ");
		organizationCombo = new Combo(aComposite, SWT.DROP_DOWN);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 250;
		data.horizontalSpan = 2;
		organizationCombo.setLayoutData(data);

		new CLabel(aComposite, SWT.RIGHT).setText(" Service Name ");
		serviceNameTextField = new Text(aComposite, SWT.BORDER | SWT.FLAT);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		serviceNameTextField.setLayoutData(data);

		new CLabel(aComposite, SWT.RIGHT).setText(" Taxonomy ");
		taxonomyCombo = new Combo(aComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		taxonomyCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		taxonomyValueCombo = new Combo(aComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		taxonomyValueCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new CLabel(aComposite, SWT.RIGHT).setText(" Classifications ");
		classificationList = new org.eclipse.swt.widgets.List(aComposite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 80;
		classificationList.setLayoutData(data);
		Composite buttons = new Composite(aComposite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		Button btnAdd = new Button(buttons, SWT.PUSH);
		btnAdd.setText("Add");
		btnAdd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button btnRemove = new Button(buttons, SWT.PUSH);
		btnRemove.setText("Remove");
		btnRemove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		for (String org : plugin.getOrganizations()) {
			organizationCombo.add(org);
		}
		for (String tax : plugin.getTaxonomies()) {
			taxonomyCombo.add(tax);
		}

		if (isModifyMode()) {
			// The service is already published: organization and name stay, the classifications
			// can be changed.
			organizationCombo.setText(serviceAssembly.getUddiOrg());
			organizationCombo.setEnabled(false);
			serviceNameTextField.setText(serviceAssembly.getUddiName());
			serviceNameTextField.setEditable(false);
			for (String cl : plugin.getClassificationForService(serviceAssembly)) {
				classificationList.add(cl);
			}
		} else {
			// A first publication proposes the default organization from the preferences and the
			// assembly's own name, and both stay editable.
			organizationCombo.setText(plugin.getPluginPreferences().getString(
					PreferenceConstants.P_SERVICE_REGISTRY_DEFAULT_ORG));
			serviceNameTextField.setText(serviceAssembly.getName());
		}

		taxonomyCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Choosing a taxonomy clears the previous values, including the chosen one, and
				// lists that taxonomy's values.
				taxonomyValueCombo.removeAll();
				for (String value : VallaNexPlugin.getDefault().getTaxonomyValues(taxonomyCombo.getText())) {
					taxonomyValueCombo.add(value);
				}
			}
		});
		btnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Both combos must have a choice before a pair is added. The list is not checked,
				// so the same pair can be added more than once.
				if (taxonomyCombo.getText().length() > 0 && taxonomyValueCombo.getText().length() > 0) {
					classificationList.add(taxonomyCombo.getText() + CLASSIFICATION_SEPARATOR
							+ taxonomyValueCombo.getText());
				}
			}
		});
		btnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (classificationList.getSelectionIndex() >= 0) {
					classificationList.remove(classificationList.getSelectionIndex());
				}
			}
		});
		return aComposite;
	}

	/** Separator between taxonomy and value in the list, as the registry renders a classification. */
	private static final String CLASSIFICATION_SEPARATOR = " = ";

	protected void okPressed() {
		String orgName = organizationCombo.getText().trim();
		String serviceName = serviceNameTextField.getText().trim();
		// After trimming, a blank organization or name keeps the dialog open with an error, and
		// nothing is published.
		if (orgName.length() == 0 || serviceName.length() == 0) {
			setErrorMessage("Organization and Service Name are required");
			return;
		}
		publish(orgName, serviceName, classificationList.getItems());
		// Runs even when publish failed; the result is left in dialogStatus and dialogStatusMsg.
		super.okPressed();
	}

	/**
	 * Publishes (or, in modify mode, reclassifies) the service and stores the UDDI organization
	 * and name on the service assembly, in one Meta Database transaction.
	 */
	private void publish(String orgName, String serviceName, String[] classifications) {
		VallaNexPlugin plugin = VallaNexPlugin.getDefault();
		IMetadbApi metadb = plugin.getMetadbApi();
		IServiceRegistry registry = null;
		try {
			// Every step up to commitAndClose shares this transaction, so a failure at any step
			// also rolls back the assembly changes.
			metadb.openTx();
			// attached first: the endpoints read below load the same service assembly
			metadb.storeServiceAssembly(serviceAssembly);
			registry = plugin.getServiceRegistry();
			registry.initRegistry();

			// A missing organization throws, and the catch turns that into a rollback and a
			// failure message.
			Organization org = registry.getOrganizationByName(orgName);
			if (org == null) {
				throw new IllegalStateException("Organization [" + orgName + "] not found in Service Registry");
			}
			Service service = null;
			// Only modify mode looks for an existing service. If none is found there either, a new
			// one is published as in the other mode.
			if (isModifyMode()) {
				service = registry.getServiceByOrganizationAndServiceName(org, serviceName);
			}
			if (service == null) {
				// A new service gets one binding, whose WSDL location comes from getWsdlLocation
				// and the resources base set in the preferences.
				service = registry.newService(serviceName, serviceAssembly.getDescription());
				ServiceBinding binding = registry.newServiceBinding(serviceName, "Binding for " + serviceName);
				binding = registry.setWsdlLocation(getWsdlLocation(metadb), binding,
						plugin.getPluginPreferences().getString(PreferenceConstants.P_SMX_GET_RESOURCES));
				List<ServiceBinding> bindings = new ArrayList<ServiceBinding>();
				bindings.add(binding);
				service = registry.publishService(org, service, bindings);
			} else {
				// An existing service first loses all its classifications, so the dialog's list
				// replaces them rather than adding to them.
				registry.removeAllClassificationForService(service);
			}
			for (String cl : classifications) {
				// indexOf finds the first separator: "Geo = Italy" gives i = 3, so the scheme is
				// "Geo" and the value "Italy" starts at index 6.
				int i = cl.indexOf(CLASSIFICATION_SEPARATOR);
				registry.classifyServiceByTaxonomy(service,
						registry.getClassificationSchemeByName(cl.substring(0, i)),
						cl.substring(i + CLASSIFICATION_SEPARATOR.length()));
			}

			// The UDDI organization and name are set on the attached assembly before the commit,
			// so they are stored with it. Modify mode later reads them back to prefill the dialog.
			serviceAssembly.setUddiOrg(orgName);
			serviceAssembly.setUddiName(serviceName);
			metadb.commitAndClose();

			dialogStatus = true;
			dialogStatusMsg = "Service [" + serviceName + "] published in Service Registry";
		} catch (Throwable e) {
			// On any Throwable the transaction is rolled back, and the message carries
			// e.getMessage(), which reads "null" for exceptions without a message.
			metadb.rollBackAndClose();
			CimeroLog.errorLog("Error publishing [" + serviceName + "] in Service Registry", e);
			dialogStatus = false;
			dialogStatusMsg = "Publishing in Service Registry failed: " + e.getMessage();
		} finally {
			// The registry is finalized whenever it was obtained, whether publishing succeeded or
			// failed. A failure before getServiceRegistry leaves nothing to finalize.
			if (registry != null) {
				registry.finalizeRegistry();
			}
		}
	}

	/**
	 * The WSDL of the process, relative to the resources served at P_SMX_GET_RESOURCES: the one of
	 * its HTTP start endpoint (Generate WSDL names it after the endpoint).
	 */
	private String getWsdlLocation(IMetadbApi metadb) {
		// The first start endpoint on servicemix-http decides: a start endpoint named orderIn
		// gives "orderIn.wsdl". Without one, the assembly name is used.
		for (Endpoint ep : metadb.getEndpointsForServiceAssembly(serviceAssembly)) {
			if (ep.isIsStart() && "servicemix-http".equals(ep.getComponentName())) {
				return ep.getName() + ".wsdl";
			}
		}
		return serviceAssembly.getName() + ".wsdl";
	}

	public boolean isDialogStatus() {
		return dialogStatus;
	}

	public String getDialogStatusMsg() {
		return dialogStatusMsg;
	}
}
