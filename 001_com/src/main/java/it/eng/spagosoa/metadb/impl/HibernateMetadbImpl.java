/*
 * Implements the metadata store with one Hibernate session and at most one transaction, both kept
 * in fields. Every data method uses that session directly, so open or openTx must come first,
 * while session is otherwise null. Reads are HQL queries, mostly ordered; writes use saveOrUpdate,
 * save, delete or bulk HQL deletes and become durable when commitAndClose commits. close clears
 * both fields before shutting them, so a failed rollback still leaves the object ready to open
 * again.
 */
package it.eng.spagosoa.metadb.impl;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.AttributeCatalog;
import it.eng.spagosoa.metadb.model.AttributeCatalogId;
import it.eng.spagosoa.metadb.model.Catalog;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.spagosoa.metadb.model.IterTypeServiceAssembly;
import it.eng.spagosoa.metadb.model.IterTypeServiceAssemblyId;
import it.eng.spagosoa.metadb.model.Property;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.SaFlow;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.spagosoa.metadb.model.TypeService;
import it.eng.spagosoa.metadb.model.XmlNamespace;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * IMetadbApi over one Hibernate session at a time. Not thread-safe. Link and unlink methods
 * reload their arguments by id, so detached objects from an earlier session are accepted.
 */
public class HibernateMetadbImpl implements IMetadbApi {

	/**
	 * Source of each new session; kept for the object's whole life.
	 */
	private final SessionFactory sessionFactory;

	/**
	 * Null or closed when no session is held; isOpen checks both cases.
	 */
	private Session session = null;

	/**
	 * The transaction begun by openTx on the current session, or null.
	 */
	private Transaction tx = null;

	public HibernateMetadbImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public boolean isOpen() {
		return session != null && session.isOpen();
	}

	public void open() {
		// Repeated calls keep the session already held instead of opening another.
		if (!isOpen())
			session = sessionFactory.openSession();
	}

	public void close() {
		// Fields are cleared before any call that can throw, so even a failing rollback or close
		// leaves no stale session and a later open starts fresh.
		Session s = session;
		Transaction t = tx;
		session = null;
		tx = null;
		try {
			// Work not yet committed is discarded; the finally block closes the session even when
			// rollback throws.
			if (t != null && t.isActive())
				t.rollback();
		} finally {
			if (s != null && s.isOpen())
				s.close();
		}
	}

	public void openTx() {
		// Opens a session first, so openTx also works from a closed state.
		open();
		// An active transaction is reused, so a second openTx joins the first instead of starting
		// another.
		if (tx == null || !tx.isActive())
			tx = session.beginTransaction();
	}

	public void commitAndClose() {
		try {
			// With no transaction only the session is closed; the finally block closes whether or
			// not commit succeeds, rolling back a transaction left active.
			if (tx != null)
				tx.commit();
		} finally {
			close();
		}
	}

	public void rollBackAndClose() {
		close(); // close() rolls back a transaction that is still active
	}

	public <T> T getObjectById(Class<T> c, Serializable id) {
		// session.get returns null when no row has the id.
		return session.get(c, id);
	}

	public void genericStore(Object o) {
		session.saveOrUpdate(o);
	}

	public List<ServiceAssembly> getServiceAssemblies() {
		return session.createQuery("from ServiceAssembly sa order by sa.name, sa.saVersion", ServiceAssembly.class)
				.list();
	}

	public List<ServiceAssembly> getServiceAssembliesLastVersion() {
		// A correlated subquery keeps each name's top version; rows A v1, A v2 and B v1 yield A v2
		// and B v1, and two rows sharing a name's top version would both be returned.
		return session.createQuery("from ServiceAssembly sa where sa.saVersion = "
				+ "(select max(s2.saVersion) from ServiceAssembly s2 where s2.name = sa.name) order by sa.name",
				ServiceAssembly.class).list();
	}

	public ServiceAssembly getServiceAssemblyByName(String name) {
		// Sorting newest first and capping at one row keeps uniqueResult from seeing duplicates;
		// it returns null for an unknown name.
		return session.createQuery("from ServiceAssembly sa where sa.name = :name order by sa.saVersion desc",
				ServiceAssembly.class).setParameter("name", name).setMaxResults(1).uniqueResult();
	}

	public void storeServiceAssembly(ServiceAssembly sa) {
		session.saveOrUpdate(sa);
	}

	public void storeSvgForSA(ServiceAssembly sa, String svg) {
		// The loaded row is changed while managed, so the svg is written at flush without any save
		// call.
		session.get(ServiceAssembly.class, sa.getIdAssembly()).setSvg(svg);
	}

	/** Reference values are created on first use. */
	public TypeService getTypeServiceWithValue(String value) {
		// uniqueResult gives null when no row matches and throws when several rows share the
		// value.
		TypeService ts = session.createQuery("from TypeService ts where ts.value = :value", TypeService.class)
				.setParameter("value", value).uniqueResult();
		if (ts == null) {
			ts = new TypeService();
			ts.setValue(value);
			// The new row becomes persistent in the current session and is returned like a found
			// one.
			session.save(ts);
		}
		return ts;
	}

	public List<Endpoint> getEndpointsForServiceAssembly(ServiceAssembly sa) {
		return session.createQuery("from Endpoint ep where ep.serviceAssembly.idAssembly = :id order by ep.idEndpoint",
				Endpoint.class).setParameter("id", sa.getIdAssembly()).list();
	}

	public Endpoint getEndpointByName(ServiceAssembly sa, String name) {
		// Null when sa has no endpoint of that name; uniqueResult throws if two share it.
		return session.createQuery("from Endpoint ep where ep.serviceAssembly.idAssembly = :id and ep.name = :name",
				Endpoint.class).setParameter("id", sa.getIdAssembly()).setParameter("name", name).uniqueResult();
	}

	public void storeEndPoint(Endpoint ep) {
		session.saveOrUpdate(ep);
	}

	public void storePropertyAndLinkToEndpoint(Property p, Endpoint ep) {
		// The endpoint is set before saving so the property row is stored with its endpoint
		// reference.
		p.setEndpoint(ep);
		session.saveOrUpdate(p);
	}

	public void deleteAllEndpointProperty(Endpoint ep) {
		// A bulk HQL delete runs directly in the database and does not touch Property objects
		// already loaded in the session.
		session.createQuery("delete from Property p where p.endpoint.idEndpoint = :id")
				.setParameter("id", ep.getIdEndpoint()).executeUpdate();
	}

	public List<SaFlow> getSaFlowsForServiceAssembly(ServiceAssembly sa) {
		// Flows are matched through the assembly of their source endpoint only.
		return session.createQuery("select f from SaFlow f join f.endpointByIdEndpointSource ep "
				+ "where ep.serviceAssembly.idAssembly = :id", SaFlow.class).setParameter("id", sa.getIdAssembly())
				.list();
	}

	public void storeFlow(ServiceAssembly sa, String sourceEndpointName, String targetEndpointName) {
		// An endpoint name not found in sa gives null for that end of the flow.
		session.save(new SaFlow(getEndpointByName(sa, sourceEndpointName), getEndpointByName(sa, targetEndpointName)));
	}

	public List<Rule> getRelevantDataRules() {
		return session.createQuery("from Rule r where r.ruleUsage = 0", Rule.class).list();
	}

	public List<Rule> getRulesForEndpoint(Endpoint ep) {
		return session.createQuery("select r from Endpoint ep join ep.rules r where ep.idEndpoint = :id", Rule.class)
				.setParameter("id", ep.getIdEndpoint()).list();
	}

	public void storeRule(Rule r) {
		session.saveOrUpdate(r);
	}

	public void linkRuleToEndpoint(Rule r, Endpoint ep) {
		// Both sides are reloaded by id, and adding to the managed endpoint's rule collection
		// writes the link at flush.
		session.get(Endpoint.class, ep.getIdEndpoint()).getRules().add(session.get(Rule.class, r.getIdRule()));
	}

	public void unlinkRuleToEndpoint(Rule r, Endpoint ep) {
		session.get(Endpoint.class, ep.getIdEndpoint()).getRules().remove(session.get(Rule.class, r.getIdRule()));
	}

	public List<Attribute> getAttributes() {
		return session.createQuery("from Attribute a order by a.name", Attribute.class).list();
	}

	public Attribute getAttributeByName(String name) {
		return session.createQuery("from Attribute a where a.name = :name", Attribute.class)
				.setParameter("name", name).uniqueResult();
	}

	public Attribute storeAttribute(Attribute a) {
		session.saveOrUpdate(a);
		// With IDENTITY ids the insert runs on save, so the returned attribute already carries its
		// id.
		return a;
	}

	public void deleteAttribue(Attribute a) {
		// Reloaded so the rule check, the link removal and the delete all use the managed
		// instance.
		Attribute attr = session.get(Attribute.class, a.getIdAttribute());
		// refused before any change: a failed flush would leave the session unusable
		if (!session.createQuery("from Rule r where r.attribute = :a", Rule.class).setParameter("a", attr)
				.setMaxResults(1).list().isEmpty())
			throw new IllegalStateException("Attribute " + attr.getName() + " is the attribute of a rule");
		// Catalog links are removed by bulk delete, since those rows reference the attribute.
		session.createQuery("delete from AttributeCatalog ac where ac.id.idAttribute = :id")
				.setParameter("id", attr.getIdAttribute()).executeUpdate();
		// Iter type links live in each IterType's attributes collection, so they are removed from
		// the loaded collections rather than by query.
		for (IterType it : session.createQuery("select it from IterType it join it.attributes a where a = :a",
				IterType.class).setParameter("a", attr).list())
			it.getAttributes().remove(attr);
		// Deleted only after its catalog and iter type links have been cleared.
		session.delete(attr);
	}

	public List<Catalog> getCatalogs() {
		return session.createQuery("from Catalog c order by c.name", Catalog.class).list();
	}

	public void storeCatalog(Catalog c) {
		session.saveOrUpdate(c);
	}

	public void deleteCatalog(Catalog c) {
		// Attribute links go first by bulk delete; then the catalog is reloaded by id and deleted.
		session.createQuery("delete from AttributeCatalog ac where ac.id.idCatalog = :id")
				.setParameter("id", c.getIdCatalog()).executeUpdate();
		session.delete(session.get(Catalog.class, c.getIdCatalog()));
	}

	public List<AttributeCatalog> getAttributeCatalogRelationExtentForCatalog(Catalog c) {
		return session.createQuery("from AttributeCatalog ac where ac.id.idCatalog = :id order by ac.orderCriteria",
				AttributeCatalog.class).setParameter("id", c.getIdCatalog()).list();
	}

	/** The new attribute goes last in the catalog, visible. */
	public void linkAttributeToCatalog(Attribute a, Catalog c) {
		// max is null when the catalog has no attributes, giving position 1; with positions 1, 2
		// and 5 the new one gets 6.
		Integer max = session.createQuery("select max(ac.orderCriteria) from AttributeCatalog ac "
				+ "where ac.id.idCatalog = :id", Integer.class).setParameter("id", c.getIdCatalog()).uniqueResult();
		// Both ends are reloaded by id; the AttributeCatalog constructor builds the composite key
		// from their ids.
		session.save(new AttributeCatalog(session.get(Attribute.class, a.getIdAttribute()),
				session.get(Catalog.class, c.getIdCatalog()), max == null ? 1 : max + 1, Boolean.TRUE));
	}

	public void unlinkAttributeToCatalog(Attribute a, Catalog c) {
		// The link row is found by the composite key of attribute id and catalog id.
		session.delete(session.get(AttributeCatalog.class, new AttributeCatalogId(a.getIdAttribute(), c.getIdCatalog())));
	}

	public List<IterType> getIterTypes() {
		return session.createQuery("from IterType it order by it.name", IterType.class).list();
	}

	public IterType storeIterType(IterType it) {
		session.saveOrUpdate(it);
		return it;
	}

	/** Removes the iter type with its process and attribute links and its determination rule. */
	public void deleteIterType(IterType it) {
		// Reloaded so the later getRule call reads the managed object.
		IterType iterType = session.get(IterType.class, it.getIdIterType());
		// Service assembly links are IterTypeServiceAssembly rows, removed by bulk delete before
		// the iter type itself.
		session.createQuery("delete from IterTypeServiceAssembly its where its.id.idIterType = :id")
				.setParameter("id", iterType.getIdIterType()).executeUpdate();
		session.delete(iterType);
		// getRule is read from the loaded object, which still answers after its delete is
		// scheduled; both deletions reach the database at flush.
		if (iterType.getRule() != null)
			session.delete(iterType.getRule());
	}

	public List<IterType> getIterTypeForServiceAssembly(ServiceAssembly sa) {
		return session.createQuery("select its.iterType from IterTypeServiceAssembly its where its.id.idAssembly = :id",
				IterType.class).setParameter("id", sa.getIdAssembly()).list();
	}

	public List<ServiceAssembly> getServiceAssembliesForIterType(IterType it) {
		// Ordered by each assembly's position within the iter type.
		return session.createQuery("select its.serviceAssembly from IterTypeServiceAssembly its "
				+ "where its.id.idIterType = :id order by its.orderCriteria", ServiceAssembly.class)
				.setParameter("id", it.getIdIterType()).list();
	}

	/** The process goes last in the iter type. */
	public void linkServiceAssemblyToIterType(ServiceAssembly sa, IterType it) {
		// Numbered like catalog links: an empty iter type gives max null and position 1, otherwise
		// one past the highest.
		Integer max = session.createQuery("select max(its.orderCriteria) from IterTypeServiceAssembly its "
				+ "where its.id.idIterType = :id", Integer.class).setParameter("id", it.getIdIterType()).uniqueResult();
		session.save(new IterTypeServiceAssembly(session.get(ServiceAssembly.class, sa.getIdAssembly()),
				session.get(IterType.class, it.getIdIterType()), max == null ? 1 : max + 1));
	}

	public void unlinkServiceAssemblyIterType(ServiceAssembly sa, IterType it) {
		// The link row is found by the composite key of assembly id and iter type id.
		session.delete(session.get(IterTypeServiceAssembly.class,
				new IterTypeServiceAssemblyId(sa.getIdAssembly(), it.getIdIterType())));
	}

	public List<Attribute> getAttributesForIterType(IterType it) {
		return session.createQuery("select a from IterType it join it.attributes a where it.idIterType = :id "
				+ "order by a.name", Attribute.class).setParameter("id", it.getIdIterType()).list();
	}

	/** Attributes not yet linked to the iter type. */
	public List<Attribute> getCandidateAttributesForIterType(IterType it) {
		// The subquery lists attributes already joined to the iter type and the outer query keeps
		// the rest; for an iter type with no attributes every attribute is returned.
		return session.createQuery("from Attribute a where a not in (select a2 from IterType it join it.attributes a2 "
				+ "where it.idIterType = :id) order by a.name", Attribute.class).setParameter("id", it.getIdIterType())
				.list();
	}

	public void linkAttributeWithIterType(Attribute a, IterType it) {
		// Adding to the managed collection writes the link row at flush.
		session.get(IterType.class, it.getIdIterType()).getAttributes()
				.add(session.get(Attribute.class, a.getIdAttribute()));
	}

	public void unlinkAttributeWithIterType(Attribute a, IterType it) {
		session.get(IterType.class, it.getIdIterType()).getAttributes()
				.remove(session.get(Attribute.class, a.getIdAttribute()));
	}

	public List<XmlNamespace> getXmlNamespaces() {
		return session.createQuery("from XmlNamespace ns order by ns.prefix", XmlNamespace.class).list();
	}

	public void storeXmlNamespace(XmlNamespace ns) {
		session.saveOrUpdate(ns);
	}

	public void deleteXmlNamespace(XmlNamespace ns) {
		// Reloaded by id, so the row deleted is the managed instance.
		session.delete(session.get(XmlNamespace.class, ns.getIdXmlNamespace()));
	}
}
