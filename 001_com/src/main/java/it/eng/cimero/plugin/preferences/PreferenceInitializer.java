/*
 * Fills the plug-in's preference store with a default value for every key the preference page
 * edits. The defaults point the audit database, the service registry and the resource service at
 * the local machine, and the graph tool at Windows-style paths. A default applies only while the
 * user has stored no value of their own for that key.
 */
package it.eng.cimero.plugin.preferences;

import vallaNex.VallaNexPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		// This is the same store the preference page writes to, so the defaults set here are what
		// the page shows when its defaults are restored.
		IPreferenceStore store = VallaNexPlugin.getDefault().getPreferenceStore();


		store.setDefault(PreferenceConstants.P_AUDIT_DB_URL, 
		        "jdbc:mysql://localhost:3306/smx" );        
		store.setDefault(PreferenceConstants.P_AUDIT_DB_DRIVER, 
		        "com.mysql.jdbc.Driver" );
		store.setDefault(PreferenceConstants.P_AUDIT_DB_HIB_DIALECT, 
		        "org.hibernate.dialect.MySQLInnoDBDialect" );		
        store.setDefault(PreferenceConstants.P_AUDIT_DB_USER, "smx");
        store.setDefault(PreferenceConstants.P_AUDIT_DB_PASSWORD, "smx");
        // The default is given as the string "true", while the page edits this key with a boolean
        // editor that reads the store's value as a boolean.
        store.setDefault(PreferenceConstants.P_AUDIT_DB_SHOW_SQL, "true");        
		
        store.setDefault(PreferenceConstants.P_SERVICE_REGISTRY_INQUIRY_URL, 
                "http://localhost:8080/juddi/inquiry" );
        store.setDefault(PreferenceConstants.P_SERVICE_REGISTRY_PUBLISH_URL, 
                "http://localhost:8080/juddi/publish" );      
        store.setDefault(PreferenceConstants.P_SERVICE_REGISTRY_USER, 
                "eng" );     
        store.setDefault(PreferenceConstants.P_SERVICE_REGISTRY_PASSWORD, 
                "eng" );          
        store.setDefault(PreferenceConstants.P_SERVICE_REGISTRY_DEFAULT_ORG, 
                "Engineering" );         
        
        // Path defaults are fixed strings with no platform check, so on other systems the user has
        // to set them on the page.
        store.setDefault(PreferenceConstants.P_GRAPH_VIZ_DOT_EXE, 
                "C:/Programmi/ATT/Graphviz/bin/dot" );      
        store.setDefault(PreferenceConstants.P_GRAPH_VIZ_TEMP_FOLDER, 
                "C:/tmp" );      
        
        
        store.setDefault(PreferenceConstants.P_SMX_GET_RESOURCES, 
        "http://localhost:9092/getResources/" );               

	}

}
