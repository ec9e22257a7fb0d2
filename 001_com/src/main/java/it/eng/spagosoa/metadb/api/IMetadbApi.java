/*
 * Declares the metadata store's operations over service assemblies and their endpoints,
 * properties, flows and rules, and over attributes, catalogs, iter types and XML namespaces.
 * Lookups return lists or single objects, while store, delete, link and unlink methods change
 * rows. The link and unlink pairs add or remove entries in a many-to-many relation. Every data
 * method works in the session that open or openTx made current.
 */
package it.eng.spagosoa.metadb.api;

import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.AttributeCatalog;
import it.eng.spagosoa.metadb.model.Catalog;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.spagosoa.metadb.model.Property;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.SaFlow;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.spagosoa.metadb.model.TypeService;
import it.eng.spagosoa.metadb.model.XmlNamespace;

import java.io.Serializable;
import java.util.List;

/**
 * The metadata database. One shared object holding at most one session: open/close for reads,
 * openTx/commitAndClose/rollBackAndClose for writes (rollBackAndClose is safe when nothing is
 * open). store* make the passed object persistent; link and unlink accept objects loaded in an
 * earlier session.
 */
public interface IMetadbApi {

	/**
	 * In HibernateMetadbImpl a closed session still held counts as not open, so open replaces it.
	 */
	boolean isOpen();

	void open();

	void close();

	void openTx();

	void commitAndClose();

	void rollBackAndClose();

	<T> T getObjectById(Class<T> c, Serializable id);

	void genericStore(Object o);

	List<ServiceAssembly> getServiceAssemblies();

	/**
	 * Returns, for each name, the rows whose version equals the highest version of that name.
	 */
	List<ServiceAssembly> getServiceAssembliesLastVersion();

	/**
	 * Returns the row with the highest version for the name, or null when no row has that name.
	 */
	ServiceAssembly getServiceAssemblyByName(String name);

	void storeServiceAssembly(ServiceAssembly sa);

	/**
	 * The row is found by sa's id, so sa needs an assigned id.
	 */
	void storeSvgForSA(ServiceAssembly sa, String svg);

	/**
	 * Returns the row with this value and inserts one when none exists, so it can write.
	 */
	TypeService getTypeServiceWithValue(String value);

	List<Endpoint> getEndpointsForServiceAssembly(ServiceAssembly sa);

	Endpoint getEndpointByName(ServiceAssembly sa, String name);

	void storeEndPoint(Endpoint ep);

	void storePropertyAndLinkToEndpoint(Property p, Endpoint ep);

	void deleteAllEndpointProperty(Endpoint ep);

	List<SaFlow> getSaFlowsForServiceAssembly(ServiceAssembly sa);

	/**
	 * Both endpoints are looked up by name among the endpoints of sa.
	 */
	void storeFlow(ServiceAssembly sa, String sourceEndpointName, String targetEndpointName);

	/**
	 * Returns the rules whose usage code is 0.
	 */
	List<Rule> getRelevantDataRules();

	List<Rule> getRulesForEndpoint(Endpoint ep);

	void storeRule(Rule r);

	void linkRuleToEndpoint(Rule r, Endpoint ep);

	void unlinkRuleToEndpoint(Rule r, Endpoint ep);

	List<Attribute> getAttributes();

	Attribute getAttributeByName(String name);

	/**
	 * Returns the same instance it was given, now persistent.
	 */
	Attribute storeAttribute(Attribute a);

	/**
	 * Refuses an attribute that a rule uses; otherwise it removes the attribute's catalog and iter
	 * type links first.
	 */
	void deleteAttribue(Attribute a);

	List<Catalog> getCatalogs();

	void storeCatalog(Catalog c);

	void deleteCatalog(Catalog c);

	/**
	 * Ordered by each attribute's position in the catalog.
	 */
	List<AttributeCatalog> getAttributeCatalogRelationExtentForCatalog(Catalog c);

	void linkAttributeToCatalog(Attribute a, Catalog c);

	void unlinkAttributeToCatalog(Attribute a, Catalog c);

	List<IterType> getIterTypes();

	IterType storeIterType(IterType it);

	void deleteIterType(IterType it);

	List<IterType> getIterTypeForServiceAssembly(ServiceAssembly sa);

	List<ServiceAssembly> getServiceAssembliesForIterType(IterType it);

	void linkServiceAssemblyToIterType(ServiceAssembly sa, IterType it);

	void unlinkServiceAssemblyIterType(ServiceAssembly sa, IterType it);

	List<Attribute> getAttributesForIterType(IterType it);

	/**
	 * The complement of getAttributesForIterType within all attributes.
	 */
	List<Attribute> getCandidateAttributesForIterType(IterType it);

	void linkAttributeWithIterType(Attribute a, IterType it);

	void unlinkAttributeWithIterType(Attribute a, IterType it);

	List<XmlNamespace> getXmlNamespaces();

	void storeXmlNamespace(XmlNamespace ns);

	void deleteXmlNamespace(XmlNamespace ns);
}
