/*
 * Holds the string keys under which the plug-in's preference store keeps its settings for the
 * audit database, the service registry, the graph tool and the resource service. The preference
 * page binds one editor to each key, and the initializer sets a default for each key, so a key's
 * text must match on both sides.
 */
package it.eng.cimero.plugin.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

    //audit database
    public static final String P_AUDIT_DB_URL = "P_AUDIT_DB_URL";
    
    public static final String P_AUDIT_DB_DRIVER = "P_AUDIT_DB_DRIVER";
    
    public static final String P_AUDIT_DB_USER = "P_AUDIT_DB_USER";    

    public static final String P_AUDIT_DB_PASSWORD = "P_AUDIT_DB_PASSWORD";
    
    public static final String P_AUDIT_DB_HIB_DIALECT = "P_AUDIT_DB_HIB_DIALECT";
    
    /**
     * The stored key text leaves out "DB", so any code that reads this setting by its literal
     * string must use "P_AUDIT_SHOW_SQL", not the constant's name.
     */
    public static final String P_AUDIT_DB_SHOW_SQL = "P_AUDIT_SHOW_SQL";    

    
    //registry
    public static final String P_SERVICE_REGISTRY_INQUIRY_URL = "P_SERVICE_REGISTRY_INQUIRY_URL";
    
    public static final String P_SERVICE_REGISTRY_PUBLISH_URL = "P_SERVICE_REGISTRY_PUBLISH_URL";
    
    public static final String P_SERVICE_REGISTRY_USER = "P_SERVICE_REGISTRY_USER";    

    public static final String P_SERVICE_REGISTRY_PASSWORD = "P_SERVICE_REGISTRY_PASSWORD";
    
    public static final String P_SERVICE_REGISTRY_DEFAULT_ORG = "P_SERVICE_REGISTRY_DEFAULT_ORG";
    
    
    //graphviz
    public static final String P_GRAPH_VIZ_DOT_EXE = "P_GRAPH_VIZ_DOT_EXE";
    
    public static final String P_GRAPH_VIZ_TEMP_FOLDER = "P_GRAPH_VIZ_TEMP_FOLDER";
    
    
    public static final String P_SMX_GET_RESOURCES = "P_SMX_GET_RESOURCES";
    
    
    
}
