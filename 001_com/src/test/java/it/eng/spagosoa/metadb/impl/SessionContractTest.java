/*
 * Exercises the session calls of the metadb API against the database that MetadbTestDb sets up:
 * open and close for reads, openTx and commitAndClose for writes, rollBackAndClose, and close
 * without commit. Every stored name carries a nanoTime tag, so rows left by earlier runs do not
 * collide; namesIn strips the tag back off. The tests check that catalog links keep their order
 * and can be reordered and removed, that the last-versions query yields one row per name, and that
 * uncommitted work is dropped.
 */
package it.eng.spagosoa.metadb.impl;

import static org.junit.jupiter.api.Assertions.*;

import it.eng.spagosoa.metadb.MetadbTestDb;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Attribute;
import it.eng.spagosoa.metadb.model.AttributeCatalog;
import it.eng.spagosoa.metadb.model.Catalog;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The session contract the metadata dialogs rely on. */
class SessionContractTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own tag, while the session
	 * factory behind metadb() is built once and shared.
	 */
	private final IMetadbApi metadb = MetadbTestDb.metadb();

	private final String tag = "" + System.nanoTime();

	/**
	 * Stores the object in a transaction of its own and closes the session, so the returned object
	 * is detached; its id is read by later calls such as getIdAttribute.
	 */
	private <T> T stored(T o) {
		metadb.openTx();
		metadb.genericStore(o);
		metadb.commitAndClose();
		return o;
	}

	private Attribute attribute(String name) {
		Attribute a = new Attribute();
		a.setName(name + tag);
		return stored(a);
	}

	private List<String> namesIn(Catalog c) {
		metadb.open();
		List<String> names = metadb.getAttributeCatalogRelationExtentForCatalog(c).stream()
				.map(ac -> ac.getAttribute().getName().replace(tag, "")).collect(Collectors.toList());
		metadb.close();
		return names;
	}

	@Test
	void linksAndUnlinksDetachedObjectsAndKeepsCatalogOrder() {
		Catalog c = new Catalog();
		c.setName("cat" + tag);
		stored(c);
		Attribute a = attribute("a"), b = attribute("b"), d = attribute("d");
		// Linking in the order b, a, d makes the expected catalog order differ from both name
		// order and creation order.
		for (Attribute detached : List.of(b, a, d)) {
			metadb.openTx();
			// the same row is already in this session, as in CatalogDialog.linkAttributeWithCatalog
			metadb.getObjectById(Attribute.class, detached.getIdAttribute());
			metadb.linkAttributeToCatalog(detached, c);
			metadb.commitAndClose();
		}
		assertEquals(List.of("b", "a", "d"), namesIn(c));

		metadb.open();
		List<AttributeCatalog> rows = metadb.getAttributeCatalogRelationExtentForCatalog(c);
		metadb.close();
		metadb.openTx();
		// Swapping the order criteria of the first and last rows reverses the ends: b, a, d
		// becomes d, a, b.
		AttributeCatalog first = metadb.getObjectById(AttributeCatalog.class, rows.get(0).getId());
		AttributeCatalog last = metadb.getObjectById(AttributeCatalog.class, rows.get(2).getId());
		int order = first.getOrderCriteria();
		first.setOrderCriteria(last.getOrderCriteria());
		metadb.genericStore(first);
		last.setOrderCriteria(order);
		metadb.genericStore(last);
		metadb.commitAndClose();
		assertEquals(List.of("d", "a", "b"), namesIn(c));

		metadb.openTx();
		metadb.unlinkAttributeToCatalog(a, c);
		metadb.commitAndClose();
		assertEquals(List.of("d", "b"), namesIn(c));
	}

	@Test
	void lastVersionsHoldOneRowPerName() {
		// Two rows with the same name, versions 1 and 2; the last-versions query must keep only 2.
		for (long v = 1; v <= 2; v++) {
			ServiceAssembly sa = new ServiceAssembly();
			sa.setName("sa" + tag);
			sa.setSaVersion(v);
			stored(sa);
		}
		metadb.open();
		List<Long> versions = metadb.getServiceAssembliesLastVersion().stream()
				.filter(sa -> sa.getName().equals("sa" + tag)).map(ServiceAssembly::getSaVersion)
				.collect(Collectors.toList());
		metadb.close();
		assertEquals(List.of(2L), versions);
	}

	@Test
	void rollBackAndCloseWithNothingOpenAndCloseDropsUncommittedWork() {
		// rollBackAndClose with nothing open must not throw, and must leave no session open.
		metadb.rollBackAndClose();
		assertFalse(metadb.isOpen());
		metadb.openTx();
		metadb.rollBackAndClose();
		assertFalse(metadb.isOpen());

		// a dialog closed without OK or Cancel, as DetailIterTypeDialog on Esc
		Attribute a = new Attribute();
		a.setName("closed" + tag);
		metadb.openTx();
		metadb.genericStore(a);
		// close after genericStore, with no commit, drops the attribute, so a lookup by its id in
		// a new session gives null.
		metadb.close();
		metadb.open();
		assertNull(metadb.getObjectById(Attribute.class, a.getIdAttribute()));
		metadb.close();
	}
}
