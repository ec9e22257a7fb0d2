/*
 * Registers process models the way the register action does: the status is computed in a read
 * session, then storeProcessModel stores the model. The first registration of a name gives status
 * 1 and version 1. The same endpoints with other property values give status 2 and rewrite the
 * properties on the existing endpoint rows. An added endpoint gives status 3 and a version 2 that
 * ends version 1. Version 2 gets the rule links too, which stay on version 1, and the iter type
 * link moves to it. A failure while storing must leave no assembly behind.
 */
package it.eng.utils;

import static org.junit.jupiter.api.Assertions.*;

import it.eng.spagosoa.metadb.MetadbTestDb;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The flow store as the register action drives it: calculateProcessModelStatus, then storeProcessModel. */
class FlowStoreTest {

	private final IMetadbApi metadb = MetadbTestDb.metadb();

	private final ProcessModelsUtils utils = new ProcessModelsUtils();
	{
		utils.setGraphVizExeLocation(System.getProperty("cimero.graphviz.dot"));
		utils.setGraphVizTempFolder(System.getProperty("cimero.graphviz.tmp"));
	}

	/**
	 * Builds in -> route -> out, and gives each endpoint a property p whose value is the value
	 * plus the endpoint name ("b" gives "bout" on out). Each extra endpoint hangs off out.
	 * calculateStartEndpoints runs after every flow has been added, so start and end flags see the
	 * whole graph.
	 */
	private ProcessModel model(String name, String value, String... extra) {
		ProcessModel pm = new ProcessModel();
		pm.setProcessName(name);
		pm.setProcessDescription("desc " + value);
		for (String ep : new String[] { "in", "route", "out" })
			pm.addEndpoint("urn:t", ep, "comp-" + ep, "GENERIC").getProperties()
					.add(ProcessModelsUtils.createPropertyModel("p", value + ep));
		pm.addFlow("in", "route");
		pm.addFlow("route", "out");
		pm.addFlow("route", "out"); // a router rule's own connection beside the drawn one
		for (String ep : extra) {
			pm.addEndpoint("urn:t", ep, "comp-" + ep, "GENERIC");
			pm.addFlow("out", ep);
		}
		pm.calculateStartEndpoints();
		return pm;
	}

	/**
	 * Computes the status inside a read session that is closed before storing, then returns the
	 * status as stored on the model.
	 */
	private int register(ProcessModel pm) throws Throwable {
		metadb.open();
		utils.calculateProcessModelStatus(pm, metadb);
		metadb.close();
		utils.storeProcessModel(metadb, pm);
		return pm.getStatus();
	}

	@Test
	void storesNewVersionsAndRewritesProperties() throws Throwable {
		String name = "flow" + System.nanoTime();
		assertEquals(1, register(model(name, "a")));

		metadb.openTx();
		ServiceAssembly v1 = metadb.getServiceAssemblyByName(name);
		assertEquals(1L, v1.getSaVersion());
		assertEquals("desc a", v1.getDescription());
		assertTrue(v1.getSvg().contains("<svg"));
		assertEquals(3, metadb.getEndpointsForServiceAssembly(v1).size());
		// Only two flows are stored from three added, because the duplicate route -> out is kept
		// once.
		assertEquals(2, metadb.getSaFlowsForServiceAssembly(v1).size());
		Endpoint route = metadb.getEndpointByName(v1, "route");
		Integer outId = metadb.getEndpointByName(v1, "out").getIdEndpoint();
		assertTrue(metadb.getEndpointByName(v1, "in").isIsStart());
		assertTrue(metadb.getEndpointByName(v1, "out").isIsEnd());
		Rule rule = new Rule();
		rule.setDescription("r");
		rule.setRuleUsage(0);
		metadb.storeRule(rule);
		metadb.linkRuleToEndpoint(rule, route);
		IterType it = new IterType();
		it.setName("it" + name);
		metadb.storeIterType(it);
		metadb.linkServiceAssemblyToIterType(v1, it);
		metadb.commitAndClose();

		assertEquals(2, register(model(name, "b")));
		// The property row of version 1's out endpoint (outId) now holds only the new value
		// "bout", so the second registration rewrote properties in place.
		assertEquals(List.of("bout"), MetadbTestDb.query("select p.value from Property p where p.endpoint.idEndpoint = ?1", outId));

		assertEquals(3, register(model(name, "c", "extra")));
		metadb.open();
		ServiceAssembly v2 = metadb.getServiceAssemblyByName(name);
		assertEquals(2L, v2.getSaVersion());
		assertEquals("desc c", v2.getDescription());
		// Version 1 gets an end date once version 2 replaces it.
		assertNotNull(metadb.getObjectById(ServiceAssembly.class, v1.getIdAssembly()).getEnddate());
		assertEquals(4, metadb.getEndpointsForServiceAssembly(v2).size());
		assertEquals(1, metadb.getRulesForEndpoint(metadb.getEndpointByName(v2, "route")).size());
		assertEquals(1, metadb.getRulesForEndpoint(route).size());
		assertEquals(1, metadb.getIterTypeForServiceAssembly(v2).size());
		assertEquals(0, metadb.getIterTypeForServiceAssembly(v1).size());
		assertTrue(v2.getSvg().contains("<svg"));
		metadb.close();
	}

	@Test
	void failureInsideRollsEverythingBack() {
		String name = "broken" + System.nanoTime();
		ProcessModel pm = model(name, "a");
		// A flow to an endpoint that was never added makes storing fail. assertThrows accepts any
		// Throwable, and afterwards the name must not be found at all.
		pm.addFlow("out", "nowhere");
		assertThrows(Throwable.class, () -> register(pm));
		metadb.open();
		assertNull(metadb.getServiceAssemblyByName(name));
		metadb.close();
	}
}
