package it.eng.serviceregistry.test;

import it.eng.serviceregistry.IServiceRegistry;
import it.eng.serviceregistry.JAXRServiceRegistryImpl;

import javax.xml.registry.infomodel.Organization;

public class TestDeleteOrganization {

	public static void main(String[] args) {
		IServiceRegistry serviceRegistry = null;
		try {
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			Organization organization = serviceRegistry.getOrganizationByName("Example Organization");
			// Passes whatever the lookup returned, including null when no organization has that
			// name.
			serviceRegistry.deleteOrganization(organization);
			serviceRegistry.finalizeRegistry();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success too, so a successful run finalizes twice. If construction threw,
			// serviceRegistry is still null here and there is nothing to finalize.
			if (serviceRegistry != null)
				serviceRegistry.finalizeRegistry();
		}

	}

}
