/*
 * Integration tests that drive JAXRServiceRegistryImpl against a running registry and database.
 * Each test method gets its own registry instance: it is initialised before the test and finalised
 * after it. Objects are named with a nanoTime suffix so repeated or parallel runs do not find each
 * other's data. The tests cover the organization life cycle, a service with a binding and a
 * classification, taxonomy values, and the wrapping of failures in ServiceRegistryException.
 */
package it.eng.serviceregistry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import it.eng.serviceregistry.test.TestDeleteOrganization;

/** Against the local jUDDI (scripts/uddi-server.sh) and MariaDB (scripts/mariadb.sh). */
class JAXRServiceRegistryImplTest {

	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so each test gets its
	 * own suffix, such as "-123456789" giving "org-123456789".
	 */
	private final String sfx = "-" + System.nanoTime();
	private final JAXRServiceRegistryImpl registry = new JAXRServiceRegistryImpl();

	@BeforeEach
	void init() {
		// Each test starts with an initialised registry; every call below relies on it.
		registry.initRegistry();
	}

	@AfterEach
	void finish() {
		// Runs even when the test fails, so the registry is always finalised.
		registry.finalizeRegistry();
	}

	/**
	 * Returns true as soon as one object's name value equals name; the call is made on name, so a
	 * null value only gives false.
	 */
	private static boolean named(List<? extends RegistryObject> objects, String name) throws JAXRException {
		for (RegistryObject o : objects) {
			if (name.equals(o.getName().getValue())) {
				return true;
			}
		}
		return false;
	}

	@Test
	void organizationIsPublishedFoundAndDeletedByTestDeleteOrganization() throws Exception {
		Organization org;
		// This name carries no suffix, so copies left by earlier runs are deleted until the lookup
		// returns null; otherwise the name lookups below could pick up a stale organization.
		while ((org = registry.getOrganizationByName("Example Organization")) != null) {
			registry.deleteOrganization(org); // left by an aborted run
		}
		registry.publishOrganization(registry.newOrganization("Example Organization", "an example"));
		org = registry.getOrganizationByName("Example Organization");
		assertEquals("an example", org.getDescription().getValue());
		assertTrue(named(registry.getAllOrganizations(), "Example Organization"));

		// TestDeleteOrganization's main is expected to remove the organization by this fixed name,
		// which the null check below confirms.
		TestDeleteOrganization.main(new String[0]);
		assertNull(registry.getOrganizationByName("Example Organization"));
	}

	@Test
	void serviceIsPublishedClassifiedFoundAndDeleted() throws Exception {
		Organization org = registry.publishOrganization(registry.newOrganization("org" + sfx, "d"));
		ClassificationScheme scheme = registry.publishClassificationScheme(
				registry.newClassificationScheme("tier" + sfx, "tier"));
		ServiceBinding binding = registry.setWsdlLocation("flow" + sfx + ".wsdl",
				registry.newServiceBinding("binding", "soap"), "http://127.0.0.1:9092/getResources/");
		Service service = registry.publishService(org, registry.newService("svc" + sfx, "d"), List.of(binding));
		registry.classifyServiceByTaxonomy(service, scheme, "gold");

		// Looks up by scheme name here and by scheme object on the next check; "silver" was never
		// assigned, so that list must be empty.
		List<Service> gold = registry.getServicesClassifiedByTaxonomy("tier" + sfx, "gold");
		assertEquals(1, gold.size());
		assertEquals(service.getKey().getId(), gold.get(0).getKey().getId());
		assertTrue(registry.getServicesClassifiedByTaxonomy(scheme, "silver").isEmpty());
		Service found = registry.getServiceByOrganizationNameAndServiceName("org" + sfx, "svc" + sfx);
		ServiceBinding foundBinding = (ServiceBinding) found.getServiceBindings().iterator().next();
		assertEquals("http://127.0.0.1:9092/getResources/flow" + sfx + ".wsdl", foundBinding.getAccessURI());
		// Classifications are listed as "scheme = value", for example "tier-42 = gold".
		assertEquals(List.of("tier" + sfx + " = gold"), registry.getAllClassificationsForService(org, found));

		// Cleanup goes service, then organization, then scheme, and the null lookups confirm the
		// service and the scheme are gone.
		registry.deleteService(org, found);
		assertNull(registry.getServiceByOrganizationAndServiceName(org, "svc" + sfx));
		registry.deleteOrganization(org);
		registry.deleteClassificationScheme(scheme);
		assertNull(registry.getClassificationSchemeByName("tier" + sfx));
	}

	@Test
	void taxonomyValuesAreAddedListedAndRemoved() throws Exception {
		// as LoadTaxonomiesAction does: values go to the scheme found by name
		registry.publishClassificationScheme(registry.newClassificationScheme("tax" + sfx, "tax" + sfx));
		ClassificationScheme scheme = registry.getClassificationSchemeByName("tax" + sfx);
		assertTrue(named(registry.getAllClassificationScheme(), "tax" + sfx));
		for (String v : List.of("a", "b", "c")) {
			registry.addValueToClassificationScheme(scheme, v);
		}
		registry.removeValueFromClassificationScheme(scheme, "b");
		assertEquals(List.of("a", "c"), registry.getClassificationSchemeValues("tax" + sfx));
		// Passing null as the second argument still clears every value, as the empty list checked
		// next shows.
		registry.removeAllValuesFromClassificationScheme(scheme, null);
		assertTrue(registry.getClassificationSchemeValues("tax" + sfx).isEmpty());
		registry.deleteClassificationScheme(scheme);
		// A null scheme must surface as ServiceRegistryException rather than an unchecked
		// exception.
		assertThrows(ServiceRegistryException.class, () -> registry.addValueToClassificationScheme(null, "a"));
	}

	@Test
	void wrongUrlAndNullOrganizationEndInServiceRegistryException() {
		// A null organization is likewise reported as ServiceRegistryException.
		assertThrows(ServiceRegistryException.class, () -> registry.deleteOrganization(null));

		Properties p = new Properties();
		// These URLs point at port 1, where no registry answers, so the lookup below must fail and
		// that failure must be wrapped in ServiceRegistryException.
		p.setProperty("javax.xml.registry.queryManagerURL", "http://127.0.0.1:1/juddiv3/services/inquiry");
		p.setProperty("javax.xml.registry.lifeCycleManagerURL", "http://127.0.0.1:1/juddiv3/services/publish");
		p.setProperty("registry.username", "root");
		p.setProperty("registry.password", "root");
		JAXRServiceRegistryImpl wrong = new JAXRServiceRegistryImpl(p);
		wrong.initRegistry();
		// The finally block finalises the second instance even when the assertion fails; the
		// @AfterEach method only handles the field instance.
		try {
			assertThrows(ServiceRegistryException.class, () -> wrong.getOrganizationByName("any"));
		} finally {
			wrong.finalizeRegistry();
		}
	}
}
