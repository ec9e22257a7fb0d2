/*
 * Plugin activator that, on start, listens to its own preferences and fills a cfg folder in its
 * workspace state location with default XML files copied from the bundle, keeping any copies
 * already there. It lazily builds three shared services from preferences: a Hibernate-backed
 * metadb, a JAXR service registry, and process-model utilities that log through the adapter. Any
 * preference change rebuilds the metadb and the registry. Each registry query opens the registry,
 * reads names and finalizes it in a finally block, returning a list instead of throwing. Removing
 * a service clears its registry names inside a metadb transaction before deleting it from the
 * registry, and rolls back and restores the names on failure.
 */
package vallaNex;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.serviceregistry.IServiceRegistry;
import it.eng.serviceregistry.JAXRServiceRegistryImpl;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.impl.HibernateMetadbImpl;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.utils.ILogger;
import it.eng.utils.ProcessModelsUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class VallaNexPlugin extends AbstractUIPlugin implements Preferences.IPropertyChangeListener {

	/**
	 * Built lazily by getServiceRegistry and replaced on every preference change; it stays null if
	 * the first construction throws, so the next getter call tries again.
	 */
	private IServiceRegistry aServiceRegistry = null;
	/**
	 * Built on the first getProcessModelUtils call; propertyChange does not rebuild it, so later
	 * GraphViz preference changes do not reach an existing instance.
	 */
	private ProcessModelsUtils processModelUtils = null;


	// The plugin ID
	public static String pluginId = "com.norrinor.cimero.pluginEditor";

	// The shared instance.
	private static VallaNexPlugin plugin;

	// Metadb instance.
	private IMetadbApi metadb = null;

	/**
	 * The constructor.
	 */
	public VallaNexPlugin() {
		// Setting the shared instance here lets getDefault return the activator the platform
		// created instead of building another one.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public final void start(BundleContext context) throws Exception {
		// Runs the platform's own activation before this plugin reads its preferences or its state
		// location below.
		super.start(context);
		//On ecoute les changements des préférences afin de réinitialiser la metaDB et le service registry
		getPluginPreferences().addPropertyChangeListener(this);

		//On récupère les fichiers de configuration de custom composants, dataSources,hl7Map
		configureSpagicStudioConfDirectory();

		// Passing false keeps any file already in the cfg directory, so edits survive restarts and
		// only missing files are copied from the bundle.
		configureSpagicStudioCustomComponents(false);

		configureSpagicStudioDataSources(false);

		configureSpagicStudioHL7(false);

	}

	/**
	 * Builds the cfg path inside the plugin's state location with a trailing separator, so callers
	 * can append a bare file name; a state location of /ws/x gives /ws/x/cfg/.
	 */
	public String getSpagicStudioConfigurationPath() {
		IPath path = getStateLocation();
		System.out.println(" Configuration file for Spagic Studio are located to ["+path.toOSString()+"]");
		return path.toOSString()+File.separator+"cfg"+File.separator;
	}

	public void configureSpagicStudioConfDirectory() {
		File cfgDirectory = new File(getSpagicStudioConfigurationPath());
		// mkdirs also creates missing parent folders; its result is not checked, so a failure here
		// only shows later when a copy into the folder fails.
		if (!cfgDirectory.exists()) {
			cfgDirectory.mkdirs();
		}
	}


	public void configureSpagicStudioCustomComponents(boolean overwrite) {
		//CustomComponents.xml
		File customComponentsFile = new File(getSpagicStudioConfigurationPath()+"CustomComponents.xml");
		// With overwrite true, deleting first makes the existence check below copy a fresh default
		// from the bundle, which discards any changes to the file.
		if (overwrite && customComponentsFile.exists()) {
			customComponentsFile.delete();
		}
		if (!customComponentsFile.exists()) {
			copyInCfgDirectory(customComponentsFile, "/ressources/CustomComponents.xml");
		}

	}



	public void configureSpagicStudioDataSources(boolean overwrite) {
		//DataSources.xml
		File dataSourceFile = new File(getSpagicStudioConfigurationPath()+"DataSources.xml");
		if (overwrite && dataSourceFile.exists()) {
			dataSourceFile.delete();
		}
		if (!dataSourceFile.exists()) {
			copyInCfgDirectory(dataSourceFile, "/ressources/DataSources.xml");
		}

	}


	public void configureSpagicStudioHL7(boolean overwrite) {
		//hl7Map.xml
		File hl7MapFile = new File(getSpagicStudioConfigurationPath()+"hl7map.xml");
		if (overwrite && hl7MapFile.exists()) {
			hl7MapFile.delete();
		}
		// The file name must equal the last segment of the bundle resource path, because
		// getRessourcePath maps /ressources/hl7map.xml to this same cfg file name.
		if (!hl7MapFile.exists()) {
			copyInCfgDirectory(hl7MapFile, "/ressources/hl7map.xml");
		}

	}
	/**
	 * Looks the path up inside the bundle found by pluginId and resolves it to a URL that can be
	 * opened, so pluginId must match the installed bundle's symbolic name.
	 */
	public URL getResourceURL(String path) throws IOException {
		URL url = null;

		if (pluginId == null || path == null) {
			throw new IllegalArgumentException();
		}

		Bundle bundle = Platform.getBundle(pluginId);

		url = FileLocator.find(bundle, new Path(path), null);
		return FileLocator.resolve(url);

	}


	/**
	 * Reads and writes with the platform default charset and ends every line with \n, so the copy
	 * has LF line endings whatever the source used; errors are printed, not rethrown, and can
	 * leave the file partial or missing.
	 */
	public void copyInCfgDirectory(File destination,String bundleRelatedPath) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			br = new BufferedReader(new InputStreamReader(getResourceURL(bundleRelatedPath).openStream()));
			bw = new BufferedWriter(new FileWriter(destination));
			String line = null;
			while(( line = br.readLine()) != null) {
				bw.write(line);
				bw.write("\n");
				// Flushing after every line puts the lines already read into the file even if a
				// later read fails.
				bw.flush();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try{
				br.close();
				bw.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public final void stop(BundleContext context) throws Exception {
		// Clearing the shared instance after the platform stop keeps getDefault from handing out
		// the stopped activator.
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static VallaNexPlugin getDefault() {
		// With no live instance it creates one directly; that instance has not gone through start,
		// so it has not set up its cfg files or its preference listener.
		if(plugin==null){
			plugin =new VallaNexPlugin();
		}
		return plugin;
	}

	/**
	 * Returns image descriptor for the given path
	 * @param path the path relative to the plug-in's installation location
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, path);
	}

	/**
	 * Returns the plug-in ID
	 */
	public static final String getPluginId() {
		return pluginId;
	}

	/**
	 * Returns the resolved path of the resource; resources under /ressources or /resources
	 * are taken from the configuration directory.
	 */
	public static String getRessourcePath(String pathResource) {
		// Paths under either spelling of the resources folder are sent to the cfg copy, keeping
		// only the last segment: /ressources/sub/DataSources.xml becomes
		// file:<state>/cfg/DataSources.xml, so edited copies are used instead of the bundle's.
		if(pathResource.startsWith("/ressources")||pathResource.startsWith("/resources")) {
			IPath path = getDefault().getStateLocation();
			System.out.println(" Configuration file for Spagic Studio are located to ["+path.toOSString()+"]");
			String cfgDirPath=path.toOSString()+File.separator+"cfg"+File.separator;
			String resourceName= pathResource.substring(pathResource.lastIndexOf("/")+1);
			return "file:"+cfgDirPath+resourceName;
		}
		if (pluginId == null || pathResource == null) {
			throw new IllegalArgumentException();
		}
		URL url = null;
		Bundle bundle = Platform.getBundle(pluginId);
		url = FileLocator.find(bundle, new Path(pathResource), null);
		try {
			// Returns the resolved URL as a string, or null after logging when resolving throws
			// IOException.
			return FileLocator.resolve(url).toString();
		} catch (IOException e) {
			CimeroLog.errorLog("Error in retrieving path" + pathResource, e);
			return null;
		}
	}

	private SessionFactory getSessionFactory() {
		// Loads the base mapping from hibernate.cfg.xml on the classpath, then the audit database
		// preferences below override its connection settings, so the preference values win over
		// the file.
		Configuration cfg = new Configuration().configure("/hibernate.cfg.xml");
		Preferences pref = getPluginPreferences();

		String dbUrl = pref.getString("P_AUDIT_DB_URL");
		String dbDriver =  pref.getString("P_AUDIT_DB_DRIVER");
		String dbUser =  pref.getString("P_AUDIT_DB_USER");
		String dbPassword =  pref.getString("P_AUDIT_DB_PASSWORD");
		String dbDialect = pref.getString("P_AUDIT_DB_HIB_DIALECT");
		String dbShowSql = pref.getString("P_AUDIT_SHOW_SQL");

		cfg.setProperty("hibernate.connection.driver_class", dbDriver);
		cfg.setProperty("hibernate.connection.url", dbUrl);
		cfg.setProperty("hibernate.connection.username", dbUser);
		cfg.setProperty("hibernate.connection.password", dbPassword);
		cfg.setProperty("hibernate.dialect", dbDialect);
		cfg.setProperty("hibernate.show_sql", dbShowSql);

		// Each call builds a new session factory; it is kept only through the metadb instance
		// created from it.
		return cfg.buildSessionFactory();
	}

	/**
	 * Inits the {@link IMetadbApi} instance.
	 */
	public void initMetadbApi(){
		// Replaces any earlier instance, so callers still holding the old reference keep the
		// previous connection settings.
		metadb = new HibernateMetadbImpl(getSessionFactory());
	}

	/**
	 * Inits the {@link IServiceRegistry} instance.
	 */
	public void initServiceRegistry(){

		// The registry's datasource uses the same audit database preferences as the metadb, so
		// both work against one database.
		Preferences pref = getPluginPreferences();

		// On initialise le service registry.
		Properties properties = new Properties();

		properties.setProperty("javax.xml.registry.queryManagerURL", pref.getString("P_SERVICE_REGISTRY_INQUIRY_URL"));
		properties.setProperty("javax.xml.registry.lifeCycleManagerURL", pref.getString("P_SERVICE_REGISTRY_PUBLISH_URL"));
		properties.setProperty("registry.username", pref.getString("P_SERVICE_REGISTRY_USER"));
		properties.setProperty("registry.password", pref.getString("P_SERVICE_REGISTRY_PASSWORD"));

		// On configure la datasource qui sera utilisé par le service registry.
		properties.setProperty("metadb.db.driver", pref.getString("P_AUDIT_DB_DRIVER"));
		properties.setProperty("metadb.db.user", pref.getString("P_AUDIT_DB_USER"));
		properties.setProperty("metadb.db.password", pref.getString("P_AUDIT_DB_PASSWORD"));
		properties.setProperty("metadb.db.url", pref.getString("P_AUDIT_DB_URL"));

		try {
			// If construction throws, the trace is printed and the field keeps its previous value,
			// which after a preference change is the registry built from the old settings.
			aServiceRegistry = new JAXRServiceRegistryImpl(properties);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initProcessModelUtils(){

		// Messages from the utilities go to the plugin log through this adapter.
		ILogger cimeroLogAdapater = new CimeroLogILoggerAdapter();
		processModelUtils = new ProcessModelsUtils();
		processModelUtils.setLogger(cimeroLogAdapater);
		processModelUtils.setGraphVizExeLocation(getPluginPreferences().getString("P_GRAPH_VIZ_DOT_EXE"));
		processModelUtils.setGraphVizTempFolder(getPluginPreferences().getString("P_GRAPH_VIZ_TEMP_FOLDER"));

	}

	/**
	 * @see Preferences.IPropertyChangeListener#propertyChange(Preferences.PropertyChangeEvent)
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event) {

		// On réinit le metadbApi quand une des propriétés la concernant a changé.
		initMetadbApi();

		// The event is not inspected, so a change to any preference, not only a database or
		// registry key, rebuilds both the metadb and the registry.
		initServiceRegistry();

	}

	/**
	 * @return L'instance du {@link IMetadbApi} configuré avec les préférences en cours.
	 */
	public IMetadbApi getMetadbApi(){

		// If initialization throws, the exception reaches the caller and the field stays null, so
		// the next call tries again.
		if (metadb==null){
			initMetadbApi();
		}

		return metadb;
	}

    /**
     * @return L'instance du {@link IServiceRegistry} configuré avec les préférences en cours.
     */
    public IServiceRegistry getServiceRegistry(){

           // Can still return null when the first construction failed.
           if (aServiceRegistry==null){
                  initServiceRegistry();
           }

           return aServiceRegistry;
    }

	public ProcessModelsUtils getProcessModelUtils() {

		if (processModelUtils == null){
			initProcessModelUtils();
		}

		return processModelUtils;
	}

	/**
	 * Inits the registry, queries it and finalizes it in finally; on failure the error is logged
	 * and the names gathered so far are returned, which may be an empty list.
	 */
	public List<String> getTaxonomies(){
		List<String> l = new ArrayList<String>();
		IServiceRegistry sevRegistry = null;
		try{

			sevRegistry = getServiceRegistry();
			sevRegistry.initRegistry();
			// Returns the same instance initialized just above, since the field is already set by
			// then.
			List<ClassificationScheme> lTaxs = getServiceRegistry().getAllClassificationScheme();
			for (ClassificationScheme tax : lTaxs ){
				l.add(tax.getName().getValue());
			}
			return l;

		}catch (Exception e) {
			e.printStackTrace();
			CimeroLog.errorLog("Error getting the list of taxonomies", e);
			return l;
		}finally{
			if (sevRegistry != null){
				sevRegistry.finalizeRegistry();
			}
		}

	}

	public List<String> getTaxonomyValues(String taxonomyName){
		List<String> l = new ArrayList<String>();
		IServiceRegistry sevRegistry = null;
		try{

			sevRegistry = getServiceRegistry();
			sevRegistry.initRegistry();
			// The registry's list replaces the local one; on failure the empty starting list is
			// returned.
			l = sevRegistry.getClassificationSchemeValues(taxonomyName);

		}catch (Exception e) {
			e.printStackTrace();
			CimeroLog.errorLog("Error getting values for taxonomy named[" + taxonomyName + "]", e);
			return l;
		}finally{
			if (sevRegistry != null){
				sevRegistry.finalizeRegistry();
			}
		}

		return l;

	}


	public List<String> getOrganizations(){
		List<String> l = new ArrayList<String>();
		IServiceRegistry sevRegistry = null;
		try{

			sevRegistry = getServiceRegistry();
			sevRegistry.initRegistry();
			List<Organization> lOrgs = sevRegistry.getAllOrganizations();
			for (Organization org : lOrgs ){
				l.add(org.getName().getValue());
			}
			return l;

		}catch (Exception e) {
			e.printStackTrace();
			CimeroLog.errorLog("Error getting the list of organizations", e);
			return l;
		}finally{
			if (sevRegistry != null){
				sevRegistry.finalizeRegistry();
			}
		}

	}

	/**
	 * Finds the organization and the service by the names stored on the assembly and returns their
	 * classifications; any failure, including a failed lookup, gives an empty list.
	 */
	public List<String> getClassificationForService(ServiceAssembly sa){
		List<String> l = new ArrayList<String>();
		IServiceRegistry sevRegistry = null;
		try{

			sevRegistry = getServiceRegistry();
			sevRegistry.initRegistry();

			Organization org = sevRegistry.getOrganizationByName(sa.getUddiOrg());
			Service service = sevRegistry.getServiceByOrganizationAndServiceName(org, sa.getUddiName());

			return sevRegistry.getAllClassificationsForService(org, service);

		}catch (Exception e) {
			e.printStackTrace();
			CimeroLog.errorLog("Error getting the list of organizations", e);
		}finally{
			if (sevRegistry != null){
				sevRegistry.finalizeRegistry();
			}

		}

		return l;

	}

	/**
	 * The cleared names are stored inside an open metadb transaction before the registry delete,
	 * so the commit happens only after the delete succeeds and any failure rolls the store back.
	 */
	public void removeServiceFromServiceRegistry(ServiceAssembly sa){

		IServiceRegistry sevRegistry = null;
		IMetadbApi metadbApi = getMetadbApi();
		// The published names are kept here so the object can be restored if anything below fails.
		String uddiName = sa.getUddiName(), uddiOrg = sa.getUddiOrg();

		try {

			metadbApi.openTx();

			sevRegistry = getServiceRegistry();
			sevRegistry.initRegistry();

			Organization org = sevRegistry.getOrganizationByName(sa.getUddiOrg());
			Service service = sevRegistry.getServiceByOrganizationAndServiceName(org, sa.getUddiName());
			sa.setUddiName(null);
			sa.setUddiOrg(null);
			// Stored while the transaction is open, so the later commit or rollback decides
			// whether the cleared names persist.
			metadbApi.storeServiceAssembly(sa);

			sevRegistry.deleteService(org, service);

			metadbApi.commitAndClose();

	    }catch(Throwable e) {
	    	metadbApi.rollBackAndClose();
	    	// The object keeps its published names, and the caller learns of the failure.
	    	sa.setUddiName(uddiName);
	    	sa.setUddiOrg(uddiOrg);
	    	throw new RuntimeException("Removal from the service registry failed", e);
	    }
		finally{
			// Finalizing runs whether removal succeeded or not, including after the catch block
			// rethrows.
			if (sevRegistry != null){
				sevRegistry.finalizeRegistry();
			}

		}

	}


}
