/*
 * Declares a registry abstraction over the JAXR information model: lookups of organizations,
 * services and classification schemes by object or by name, factory methods that take a name and
 * description, publish and delete operations, and classification of services under a scheme value.
 * Several methods take scheme names and values as plain strings, so callers can work without
 * holding JAXR objects. Every operation except initRegistry and finalizeRegistry declares the
 * checked ServiceRegistryException, so callers must handle or propagate it.
 */
package it.eng.serviceregistry;

import java.util.List;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;

public interface IServiceRegistry {

	//read operations
	public Organization getOrganizationByName(String name) throws ServiceRegistryException;
	
	/**
	 * Name-based variant of the next lookup; it takes the organization's name instead of an
	 * Organization object, so a caller need not fetch the organization first.
	 */
	public Service getServiceByOrganizationNameAndServiceName(String organizationName, String serviceName) throws ServiceRegistryException;
	
	public Service getServiceByOrganizationAndServiceName(Organization organization, String serviceName) throws ServiceRegistryException;
	
	public ClassificationScheme getClassificationSchemeByName(String name) throws ServiceRegistryException;
	
	public List<String> getClassificationSchemeValues(String name) throws ServiceRegistryException;
	
	/**
	 * The two overloads differ only in how the scheme is given: as a ClassificationScheme object
	 * here, or by its name in the next one.
	 */
	public List<Service> getServicesClassifiedByTaxonomy(ClassificationScheme classificationScheme, String taxonomyValue) throws ServiceRegistryException;
	
	public List<Service> getServicesClassifiedByTaxonomy(String classificationSchemeName, String taxonomyName) throws ServiceRegistryException;
	
	public List<String> getAllClassificationsForService(Organization organization, Service service) throws ServiceRegistryException;
	
	public List<Organization> getAllOrganizations() throws ServiceRegistryException;
	
	public List<Service> getServicesForOrganizations(Organization organization) throws ServiceRegistryException;
	
	public List<ClassificationScheme> getAllClassificationScheme() throws ServiceRegistryException;
	
	
	//write operations
	public Organization newOrganization(String name, String description) throws ServiceRegistryException;
	
	public Service newService(String name, String description) throws ServiceRegistryException;
	
	public ClassificationScheme newClassificationScheme(String name,
			String description) throws ServiceRegistryException;
	
	public ServiceBinding newServiceBinding(String name, String description) throws ServiceRegistryException;
	
	public Organization publishOrganization(Organization organization) throws ServiceRegistryException;
	
	public void deleteOrganization(Organization organization) throws ServiceRegistryException;
	
	/**
	 * Bindings are passed as a separate list, together with the organization the service is
	 * published under.
	 */
	public Service publishService (Organization organization,
			Service service, List<ServiceBinding> serviceBindings) throws ServiceRegistryException;

	public ClassificationScheme publishClassificationScheme(ClassificationScheme classificationScheme) throws ServiceRegistryException;
	
	public void addValueToClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException;
	
	public void removeValueFromClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException;
	
	public void removeAllValuesFromClassificationScheme(ClassificationScheme scheme, String value) throws ServiceRegistryException;
	
	public void deleteService(Organization organization, Service service) throws ServiceRegistryException;
	
	public void deleteClassificationScheme(ClassificationScheme scheme) throws ServiceRegistryException;
	
	
	
	
	
	public void classifyServiceByTaxonomy(Service service,
			ClassificationScheme scheme, String value) throws ServiceRegistryException;
	
	public void removeAllClassificationForService(Service service) throws ServiceRegistryException;
	
	public void removeAllClassificationForServiceByClassification(ClassificationScheme scheme, Service service) throws ServiceRegistryException;
	
	/**
	 * Takes an existing binding plus a location and a prefix, and returns a ServiceBinding.
	 */
	public ServiceBinding setWsdlLocation(String wsdlFileLocation,
			ServiceBinding serviceBinding, String prefix) throws ServiceRegistryException;
	
	/**
	 * Neither lifecycle method declares ServiceRegistryException, unlike all the operations above.
	 */
	public void initRegistry();

	public void finalizeRegistry();
	
}
