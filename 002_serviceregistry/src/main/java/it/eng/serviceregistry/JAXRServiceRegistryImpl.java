/*
 * Implements IServiceRegistry on a UDDI v3 registry through JAXR. initRegistry opens the
 * connection and caches the query and life-cycle managers that the registry methods use, and
 * finalizeRegistry closes everything and clears the fields. Reads run find calls whose
 * BulkResponse goes through check, which throws the first reported error. Writes build objects
 * locally with the new methods, then publish saves them and stores the key the registry returns.
 * Taxonomy values go through a JDBC connection that db() opens lazily. JAXR and SQL failures are
 * rethrown as ServiceRegistryException, except in initRegistry and finalizeRegistry, which print
 * them.
 */
package it.eng.serviceregistry;

import java.net.PasswordAuthentication;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.FindQualifier;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.infomodel.Classification;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Key;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.juddi.v3.client.config.UDDIClientContainer;
import org.apache.ws.scout.registry.ConnectionFactoryImpl;
import org.apache.ws.scout.registry.infomodel.ClassificationImpl;
import org.uddi.api_v3.FindQualifiers;
import org.uddi.api_v3.FindTModel;
import org.uddi.api_v3.Name;
import org.uddi.api_v3.TModelInfo;

/**
 * IServiceRegistry over a UDDI v3 registry through JAXR, with Apache Scout as provider. UDDI keeps no
 * list of values for a taxonomy, so they are kept in the table TAXONOMY_VALUE of the metadb database.
 */
public class JAXRServiceRegistryImpl implements IServiceRegistry {

	/**
	 * Keys that the no-argument constructor fills, paired by position with DEFAULTS, so both
	 * arrays must keep the same length and order.
	 */
	private static final String[] KEYS = { "javax.xml.registry.queryManagerURL",
			"javax.xml.registry.lifeCycleManagerURL", "registry.username", "registry.password",
			"metadb.db.driver", "metadb.db.user", "metadb.db.password", "metadb.db.url" };

	// the local registry (scripts/uddi-server.sh) and database; system properties of the same keys override
	private static final String[] DEFAULTS = { "http://127.0.0.1:8880/juddiv3/services/inquiry",
			"http://127.0.0.1:8880/juddiv3/services/publish", "eng", "eng",
			"com.mysql.jdbc.Driver", "smx", "smx", "jdbc:mysql://127.0.0.1:3306/smx" };

	/**
	 * Registry URLs, credentials and database settings, read on each initRegistry and when db()
	 * first connects.
	 */
	private Properties properties;
	/**
	 * connection, bqm and blcm are set by initRegistry and cleared by finalizeRegistry;
	 * initRegistry must have succeeded before any registry method is called.
	 */
	private Connection connection;
	private BusinessQueryManager bqm;
	private BusinessLifeCycleManager blcm;
	/**
	 * Taxonomy database connection, opened by the first db() call and closed by finalizeRegistry,
	 * separate from the registry connection.
	 */
	private java.sql.Connection db;

	/**
	 * Each key takes the system property of the same name when set, otherwise the default at the
	 * same position.
	 */
	public JAXRServiceRegistryImpl() {
		this(new Properties());
		for (int i = 0; i < KEYS.length; i++) {
			properties.setProperty(KEYS[i], System.getProperty(KEYS[i], DEFAULTS[i]));
		}
	}

	/**
	 * Keeps the given object itself with no defaults added, so later changes to it affect the next
	 * initRegistry and the first db() call.
	 */
	public JAXRServiceRegistryImpl(Properties properties) {
		this.properties = properties;
	}

	public void initRegistry() {
		// Closing first means a repeated call replaces the earlier registry and database
		// connections instead of leaving them open.
		finalizeRegistry();
		try {
			// juddi-client keeps the first configuration of a name JVM-wide: drop it, so these URLs are used
			UDDIClientContainer.removeClerkManager("jaxr");
		} catch (ConfigurationException e) {
			// none yet
		}
		try {
			Properties p = new Properties();
			// A copy is taken so the derived Scout keys below do not change the instance's own
			// properties.
			p.putAll(properties);
			// what Scout needs for UDDI v3; the security service sits beside the publish one. The URLs go to
			// META-INF/jaxr-uddi.xml under names of their own: system properties would win over the JAXR keys.
			String publishURL = p.getProperty("javax.xml.registry.lifeCycleManagerURL");
			p.setProperty("serviceregistry.inquiryURL", p.getProperty("javax.xml.registry.queryManagerURL"));
			p.setProperty("serviceregistry.publishURL", publishURL);
			// The security URL replaces the last path segment of the publish URL: a URL ending in
			// /services/publish gives one ending in /services/security.
			p.setProperty("serviceregistry.securityURL",
					publishURL.substring(0, publishURL.lastIndexOf('/') + 1) + "security");
			p.setProperty("scout.proxy.uddiVersion", "3.0");
			p.setProperty("scout.juddi.client.config.file", "META-INF/jaxr-uddi.xml");
			ConnectionFactory factory = new ConnectionFactoryImpl();
			factory.setProperties(p);
			connection = factory.createConnection();
			// registry.username and registry.password must both be set; a missing password makes
			// toCharArray throw before any registry call.
			connection.setCredentials(Collections.singleton(new PasswordAuthentication(
					p.getProperty("registry.username"), p.getProperty("registry.password").toCharArray())));
			RegistryService registryService = connection.getRegistryService();
			bqm = registryService.getBusinessQueryManager();
			blcm = registryService.getBusinessLifeCycleManager();
		} catch (JAXRException e) {
			// A JAXR failure is only printed, so whichever of connection, bqm and blcm were not
			// yet reached stay null.
			e.printStackTrace();
		}
	}

	/**
	 * All four fields are cleared after the try, even when a close throws, so the next
	 * initRegistry or db() call starts from nothing.
	 */
	public void finalizeRegistry() {
		try {
			if (connection != null) {
				connection.close();
			}
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection = null;
		bqm = null;
		blcm = null;
		db = null;
	}

	// read operations

	public Organization getOrganizationByName(String name) throws ServiceRegistryException {
		try {
			// Exact-name search; with several matches the first in the response is returned, and
			// with none the result is null.
			Collection<?> orgs = check(bqm.findOrganizations(Collections.singleton(FindQualifier.EXACT_NAME_MATCH),
					Collections.singleton(name), null, null, null, null));
			return orgs.isEmpty() ? null : (Organization) orgs.iterator().next();
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Service getServiceByOrganizationNameAndServiceName(String organizationName, String serviceName)
			throws ServiceRegistryException {
		// When no organization has that name, the null result reaches keyOf, which throws
		// "organization is null".
		return getServiceByOrganizationAndServiceName(getOrganizationByName(organizationName), serviceName);
	}

	public Service getServiceByOrganizationAndServiceName(Organization organization, String serviceName)
			throws ServiceRegistryException {
		try {
			// The search is limited to the organization's key with an exact service name, and the
			// first match is returned, or null when there is none.
			List<Service> services = services(bqm.findServices(keyOf(organization, "organization"),
					Collections.singleton(FindQualifier.EXACT_NAME_MATCH), Collections.singleton(serviceName), null, null));
			return services.isEmpty() ? null : services.get(0);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ClassificationScheme getClassificationSchemeByName(String name) throws ServiceRegistryException {
		try {
			return bqm.findClassificationSchemeByName(Collections.singleton(FindQualifier.EXACT_NAME_MATCH), name);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	/**
	 * Reads one scheme's values in insertion order, since ORDER BY ID follows the auto-increment
	 * key assigned on insert.
	 */
	public List<String> getClassificationSchemeValues(String name) throws ServiceRegistryException {
		try {
			PreparedStatement ps = db().prepareStatement(
					"SELECT TAX_VALUE FROM TAXONOMY_VALUE WHERE SCHEME_NAME = ? ORDER BY ID");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			List<String> values = new ArrayList<String>();
			while (rs.next()) {
				values.add(rs.getString(1));
			}
			ps.close();
			return values;
		} catch (SQLException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Service> getServicesClassifiedByTaxonomy(ClassificationScheme classificationScheme,
			String taxonomyValue) throws ServiceRegistryException {
		try {
			// The classification is built only as a query pattern, with the value as both its name
			// and its value; it is not saved.
			return services(bqm.findServices(null, null, null, Collections.singleton(
					blcm.createClassification(classificationScheme, taxonomyValue, taxonomyValue)), null));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Service> getServicesClassifiedByTaxonomy(String classificationSchemeName, String taxonomyName)
			throws ServiceRegistryException {
		return getServicesClassifiedByTaxonomy(getClassificationSchemeByName(classificationSchemeName), taxonomyName);
	}

	public List<String> getAllClassificationsForService(Organization organization, Service service)
			throws ServiceRegistryException {
		try {
			List<String> classifications = new ArrayList<String>();
			// Fetches each classification's scheme from the registry by key to get its name, one
			// call per classification, producing entries such as "region = north".
			for (Object o : service.getClassifications()) {
				Classification c = (Classification) o;
				ClassificationScheme scheme = (ClassificationScheme) bqm.getRegistryObject(
						c.getClassificationScheme().getKey().getId(), BusinessLifeCycleManager.CLASSIFICATION_SCHEME);
				classifications.add(scheme.getName().getValue() + " = " + c.getValue());
			}
			return classifications;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<Organization> getAllOrganizations() throws ServiceRegistryException {
		try {
			// The name pattern "%" with no qualifiers matches every organization.
			return new ArrayList<Organization>((Collection<Organization>) check(bqm.findOrganizations(null,
					Collections.singleton("%"), null, null, null, null)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<Service> getServicesForOrganizations(Organization organization) throws ServiceRegistryException {
		try {
			// Every service of the organization, found by its key with the "%" pattern; a null
			// organization throws through keyOf.
			return services(bqm.findServices(keyOf(organization, "organization"), null, Collections.singleton("%"),
					null, null));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public List<ClassificationScheme> getAllClassificationScheme() throws ServiceRegistryException {
		try {
			// Scout's findClassificationSchemes fails when more than one tModel matches: ask the registry
			FindTModel find = new FindTModel();
			find.setName(new Name());
			find.getName().setValue("%");
			find.setFindQualifiers(new FindQualifiers());
			// approximateMatch makes the registry treat % as a wildcard. Each tModel found is
			// turned into a local scheme holding only its name, an empty description and the
			// registry key.
			find.getFindQualifiers().getFindQualifier().add("approximateMatch");
			List<ClassificationScheme> schemes = new ArrayList<ClassificationScheme>();
			for (TModelInfo info : UDDIClientContainer.getUDDIClerkManager("jaxr").getTransport("jaxr-client")
					.getUDDIInquiryService().findTModel(find).getTModelInfos().getTModelInfo()) {
				ClassificationScheme scheme = blcm.createClassificationScheme(info.getName().getValue(), "");
				scheme.setKey(blcm.createKey(info.getTModelKey()));
				schemes.add(scheme);
			}
			return schemes;
		} catch (Exception e) {
			throw new ServiceRegistryException(e);
		}
	}

	// write operations

	public Organization newOrganization(String name, String description) throws ServiceRegistryException {
		try {
			// The organization is only built locally; nothing reaches the registry until
			// publishOrganization.
			Organization organization = blcm.createOrganization(name);
			organization.setDescription(blcm.createInternationalString(description));
			return organization;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Service newService(String name, String description) throws ServiceRegistryException {
		try {
			// The service is only built locally; publishService sends it.
			Service service = blcm.createService(name);
			service.setDescription(blcm.createInternationalString(description));
			return service;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ClassificationScheme newClassificationScheme(String name, String description)
			throws ServiceRegistryException {
		try {
			return blcm.createClassificationScheme(name, description);
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ServiceBinding newServiceBinding(String name, String description) throws ServiceRegistryException {
		try {
			// The binding is only built locally; it is saved with its service by publishService.
			ServiceBinding serviceBinding = blcm.createServiceBinding();
			serviceBinding.setName(blcm.createInternationalString(name));
			serviceBinding.setDescription(blcm.createInternationalString(description));
			return serviceBinding;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Organization publishOrganization(Organization organization) throws ServiceRegistryException {
		try {
			// Saves the organization and stores the key the registry assigned on the object, so
			// keyOf can use it later; check throws before any key is read if the save reported an
			// error.
			organization.setKey((Key) check(blcm.saveOrganizations(Collections.singleton(organization)))
					.iterator().next());
			return organization;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void deleteOrganization(Organization organization) throws ServiceRegistryException {
		try {
			check(blcm.deleteOrganizations(Collections.singleton(keyOf(organization, "organization"))));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public Service publishService(Organization organization, Service service, List<ServiceBinding> serviceBindings)
			throws ServiceRegistryException {
		try {
			// The bindings and the providing organization are set on the service before saving, so
			// they go out in the same request.
			service.addServiceBindings(serviceBindings);
			service.setProvidingOrganization(organization);
			service.setKey((Key) check(blcm.saveServices(Collections.singleton(service))).iterator().next());
			return service;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ClassificationScheme publishClassificationScheme(ClassificationScheme classificationScheme)
			throws ServiceRegistryException {
		try {
			// Storing the returned key lets classifications made later refer to this scheme.
			classificationScheme.setKey((Key) check(blcm.saveClassificationSchemes(
					Collections.singleton(classificationScheme))).iterator().next());
			return classificationScheme;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void addValueToClassificationScheme(ClassificationScheme scheme, String value)
			throws ServiceRegistryException {
		// Values are stored under the scheme's name, not its key, so two schemes with the same
		// name share their values.
		update("INSERT INTO TAXONOMY_VALUE (SCHEME_NAME, TAX_VALUE) VALUES (?, ?)", scheme, value);
	}

	public void removeValueFromClassificationScheme(ClassificationScheme scheme, String value)
			throws ServiceRegistryException {
		// Deletes every row of the scheme holding that value, duplicates included.
		update("DELETE FROM TAXONOMY_VALUE WHERE SCHEME_NAME = ? AND TAX_VALUE = ?", scheme, value);
	}

	public void removeAllValuesFromClassificationScheme(ClassificationScheme scheme, String value)
			throws ServiceRegistryException {
		// Removes every value stored under the scheme's name.
		update("DELETE FROM TAXONOMY_VALUE WHERE SCHEME_NAME = ?", scheme);
	}

	public void deleteService(Organization organization, Service service) throws ServiceRegistryException {
		try {
			check(blcm.deleteServices(Collections.singleton(keyOf(service, "service"))));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void deleteClassificationScheme(ClassificationScheme scheme) throws ServiceRegistryException {
		try {
			// The registry deletion comes first; the table values are removed only when it
			// succeeds, because a failure throws before this point.
			check(blcm.deleteClassificationSchemes(Collections.singleton(keyOf(scheme, "classification scheme"))));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
		removeAllValuesFromClassificationScheme(scheme, null);
	}

	public void classifyServiceByTaxonomy(Service service, ClassificationScheme scheme, String value)
			throws ServiceRegistryException {
		try {
			// The classification is added locally and the whole service is saved again to send it.
			service.addClassification(blcm.createClassification(scheme, value, value));
			check(blcm.saveServices(Collections.singleton(service)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void removeAllClassificationForService(Service service) throws ServiceRegistryException {
		try {
			// The classifications are handed over as a copy, so removal does not work on the
			// collection it is removing from.
			service.removeClassifications(new ArrayList<Object>(service.getClassifications()));
			check(blcm.saveServices(Collections.singleton(service)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public void removeAllClassificationForServiceByClassification(ClassificationScheme scheme, Service service)
			throws ServiceRegistryException {
		try {
			List<Classification> classifications = new ArrayList<Classification>();
			for (Object o : service.getClassifications()) {
				Classification c = (Classification) o;
				// Classifications match by scheme key id, so the scheme passed in must carry its
				// registry key, as published schemes and those from getAllClassificationScheme do.
				if (c.getClassificationScheme().getKey().getId().equals(scheme.getKey().getId())) {
					classifications.add(c);
				}
			}
			service.removeClassifications(classifications);
			check(blcm.saveServices(Collections.singleton(service)));
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	public ServiceBinding setWsdlLocation(String wsdlFileLocation, ServiceBinding serviceBinding, String prefix)
			throws ServiceRegistryException {
		try {
			// The prefix and location are joined with nothing between them. Only the local binding
			// changes; nothing is sent to the registry.
			serviceBinding.setAccessURI(prefix + wsdlFileLocation);
			return serviceBinding;
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		}
	}

	// helpers

	/** The collection of a response, or the first of its exceptions. */
	private static Collection<?> check(BulkResponse response) throws JAXRException, ServiceRegistryException {
		// JAXR reports errors inside the response rather than by throwing. Checking here turns the
		// first one into an exception, so callers do not go on with a partial collection.
		Collection<?> exceptions = response.getExceptions();
		if (exceptions != null && !exceptions.isEmpty()) {
			throw new ServiceRegistryException((Throwable) exceptions.iterator().next());
		}
		return response.getCollection();
	}

	private static Key keyOf(RegistryObject registryObject, String what)
			throws JAXRException, ServiceRegistryException {
		// The message names the missing object, for example "service is null".
		if (registryObject == null) {
			throw new ServiceRegistryException(what + " is null");
		}
		return registryObject.getKey();
	}

	/**
	 * The services of a response. Scout reads classifications back as internal ones, whose value is
	 * then lost (also when the service is saved again): they are flagged external, as they were made.
	 */
	private static List<Service> services(BulkResponse response) throws JAXRException, ServiceRegistryException {
		List<Service> services = new ArrayList<Service>();
		for (Object o : check(response)) {
			Service service = (Service) o;
			for (Object c : service.getClassifications()) {
				((ClassificationImpl) c).setExternal(true);
			}
			services.add(service);
		}
		return services;
	}

	/** The taxonomy-value database, opened on first use; its table is created if missing. */
	private java.sql.Connection db() throws SQLException, ServiceRegistryException {
		// The driver class is loaded by name before connecting. The table is created in
		// MySQL-style syntax (IF NOT EXISTS, AUTO_INCREMENT) on first use, so later statements
		// find it.
		if (db == null) {
			try {
				Class.forName(properties.getProperty("metadb.db.driver"));
			} catch (ClassNotFoundException e) {
				throw new ServiceRegistryException(e);
			}
			db = DriverManager.getConnection(properties.getProperty("metadb.db.url"),
					properties.getProperty("metadb.db.user"), properties.getProperty("metadb.db.password"));
			Statement st = db.createStatement();
			st.executeUpdate("CREATE TABLE IF NOT EXISTS TAXONOMY_VALUE (ID INT AUTO_INCREMENT PRIMARY KEY, "
					+ "SCHEME_NAME VARCHAR(255) NOT NULL, TAX_VALUE VARCHAR(255) NOT NULL)");
			st.close();
		}
		return db;
	}

	/**
	 * The scheme name is bound as the first parameter and each extra value in order from the
	 * second: for the insert, ("region", "north") fill SCHEME_NAME and TAX_VALUE. Reading the
	 * scheme name can throw JAXRException, hence the separate catch.
	 */
	private void update(String sql, ClassificationScheme scheme, String... values) throws ServiceRegistryException {
		try {
			if (scheme == null) {
				throw new ServiceRegistryException("classification scheme is null");
			}
			PreparedStatement ps = db().prepareStatement(sql);
			ps.setString(1, scheme.getName().getValue());
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 2, values[i]);
			}
			ps.executeUpdate();
			ps.close();
		} catch (JAXRException e) {
			throw new ServiceRegistryException(e);
		} catch (SQLException e) {
			throw new ServiceRegistryException(e);
		}
	}

}
