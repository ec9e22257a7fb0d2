package it.eng.cimero.plugin.preferences;

import vallaNex.VallaNexPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a
 * page that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */

public class CimeroPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {

	/**
	 * GRID lays each field editor's label and control out in columns. The store is set here so the
	 * field editors created later load from, and save to, the plugin's own store.
	 */
	public CimeroPreferencePage() {
		super(GRID);
		setPreferenceStore(VallaNexPlugin.getDefault().getPreferenceStore());
		setDescription("Preferences For Spagic Studio Plugin");
	}
	
	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	public void createFieldEditors() {
	    // Each editor is bound to a key from PreferenceConstants. The key is what gets persisted,
	    // and the label is only shown on the page.
	    addField(new StringFieldEditor(PreferenceConstants.P_AUDIT_DB_URL, "Audit DB URL",
	            getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.P_AUDIT_DB_DRIVER, "Audit DB DRIVER",
	            getFieldEditorParent()));	
	    addField(new StringFieldEditor(PreferenceConstants.P_AUDIT_DB_USER, "Audit DB USER",
	            getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.P_AUDIT_DB_PASSWORD, "Audit DB PASSWORD",
	            getFieldEditorParent()));
	    addField(new StringFieldEditor(PreferenceConstants.P_AUDIT_DB_HIB_DIALECT, "Audit DB DIALECT",
	            getFieldEditorParent()));
	    // The boolean editor stores "true" or "false" under its key.
	    addField(new BooleanFieldEditor(PreferenceConstants.P_AUDIT_DB_SHOW_SQL, "Show sql",
	            getFieldEditorParent()));
	    
	    
        addField(new StringFieldEditor(PreferenceConstants.P_SERVICE_REGISTRY_INQUIRY_URL, "Service Registry Inquiry URL",
                getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceConstants.P_SERVICE_REGISTRY_PUBLISH_URL, "Service Registry Publish URL",
                getFieldEditorParent()));       
        addField(new StringFieldEditor(PreferenceConstants.P_SERVICE_REGISTRY_USER, "Service Registry User",
                getFieldEditorParent()));         
        addField(new StringFieldEditor(PreferenceConstants.P_SERVICE_REGISTRY_PASSWORD, "Service Registry Password",
                getFieldEditorParent())); 
        addField(new StringFieldEditor(PreferenceConstants.P_SERVICE_REGISTRY_DEFAULT_ORG, "Default Organization",
                getFieldEditorParent()));	    
		addField(new StringFieldEditor(PreferenceConstants.P_GRAPH_VIZ_DOT_EXE, "Graphviz dot program Location",
		        getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceConstants.P_GRAPH_VIZ_TEMP_FOLDER, "Graphviz temp folder",
                getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceConstants.P_SMX_GET_RESOURCES, "SMX GetResources Service ",
                getFieldEditorParent()));     
        
		
	}

	/**
	 * Nothing to prepare. The store is already set in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}
	
	/**
	 * Adds two buttons to the page's button row. Each reload runs as soon as its button is
	 * pressed. Field edits not yet confirmed with Apply or OK are not in the store at that moment.
	 */
	protected void contributeButtons(Composite parent) {
	    
	    // button for reload  
	    Button button = new Button(parent, SWT.PUSH );
	    button.setText("Reload Custom Components");
	    button.addSelectionListener (new SelectionListener(){
	        public void widgetDefaultSelected(SelectionEvent e) {
	            // The true argument is passed on every click from this page.
	            VallaNexPlugin.getDefault().configureSpagicStudioCustomComponents(true);
	        }
            public void widgetSelected(SelectionEvent e) {
                // Forwarding here makes a mouse click and a default selection trigger the same
                // reload.
                widgetDefaultSelected(e);
            }	        
	    });
	    
        Button buttonDs = new Button(parent, SWT.PUSH);
        buttonDs.setText("Reload Datasources");
        buttonDs.addSelectionListener (new SelectionListener(){
            public void widgetDefaultSelected(SelectionEvent e) {
                // The true argument is passed on every click from this page.
                VallaNexPlugin.getDefault().configureSpagicStudioDataSources(true);
            }
            public void widgetSelected(SelectionEvent e) {
                // Forwarding here makes a mouse click and a default selection trigger the same
                // reload.
                widgetDefaultSelected(e);
            }                
        });
	    
	}
}
