/*
 * Runs SvgGenerator.main against the local database. A flow stored through a ProcessModelsUtils
 * with no graphviz settings has no SVG, and after main every assembly in the database has one. The
 * second test points the database URL at a closed port, expects main to fail with a
 * RuntimeException, and restores the URL in finally.
 */
package it.eng.utils;

import static org.junit.jupiter.api.Assertions.*;

import it.eng.spagosoa.metadb.MetadbTestDb;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import org.junit.jupiter.api.Test;

/** SvgGenerator's main, pointed at the local database and dot by system properties. */
class SvgGeneratorTest {

	@Test
	void storesAnSvgForEveryAssembly() throws Throwable {
		IMetadbApi metadb = MetadbTestDb.metadb();
		ProcessModel pm = new ProcessModel();
		pm.setProcessName("svg" + System.nanoTime());
		pm.addEndpoint("urn:t", "a", "c", "GENERIC");
		pm.addEndpoint("urn:t", "b", "c", "GENERIC");
		pm.addFlow("a", "b");
		pm.calculateStartEndpoints();
		// dot at its Windows default is missing here: the flow is stored without its SVG
		ProcessModelsUtils utils = new ProcessModelsUtils();
		pm.setStatus(1);
		utils.storeProcessModel(metadb, pm);
		metadb.open();
		assertNull(metadb.getServiceAssemblyByName(pm.getProcessName()).getSvg());
		metadb.close();

		// main takes its database and dot settings from the system properties that MetadbTestDb
		// filled in.
		SvgGenerator.main(new String[0]);

		metadb.open();
		for (ServiceAssembly sa : metadb.getServiceAssemblies())
			assertTrue(sa.getSvg().contains("<svg"), sa.getName());
		metadb.close();
	}

	@Test
	void anUnreachableDatabaseFailsTheRun() {
		// useLocalDefaults runs first so the URL read back is set and can be restored after the
		// test.
		MetadbTestDb.useLocalDefaults();
		String url = System.getProperty("cimero.db.url");
		System.setProperty("cimero.db.url", "jdbc:mysql://localhost:1/smx");
		try {
			assertThrows(RuntimeException.class, () -> SvgGenerator.main(new String[0]));
		} finally {
			System.setProperty("cimero.db.url", url);
		}
	}
}
