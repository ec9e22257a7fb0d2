/*
 * Command-line job that opens a Hibernate-backed metadata store, asks ProcessModelsUtils for an
 * SVG of each stored service assembly and saves every non-empty one. Database settings and
 * GraphViz paths come from cimero.* system properties, each with a built-in default.
 */
package it.eng.utils;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.impl.HibernateMetadbImpl;
import it.eng.spagosoa.metadb.model.ServiceAssembly;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class SvgGenerator {

	/**
	 * Regenerates and stores the SVG for every service assembly in one transaction. Any failure
	 * rolls back all of them and ends main with that failure.
	 */
	public static void main(String[] args) {
	
		IMetadbApi metadb = null;
		try {
			// The session factory is built first; if that fails, metadb stays null and the catch
			// skips the rollback.
			metadb = new HibernateMetadbImpl(getSessionFactory());
			metadb.openTx();
			List<ServiceAssembly> result = metadb.getServiceAssemblies();
			// The fixed paths from the default constructor are replaced right away by the
			// system-property values below.
			ProcessModelsUtils pmUtils = new ProcessModelsUtils();
			/* Set location of graphviz and tmp folder (Windows defaults; system properties cimero.graphviz.dot/.tmp) */
			pmUtils.setGraphVizExeLocation(System.getProperty("cimero.graphviz.dot", "C:/Programmi/ATT/Graphviz/bin/dot"));
            pmUtils.setGraphVizTempFolder(System.getProperty("cimero.graphviz.tmp", "C:/tmp"));
            
			for (ServiceAssembly sa:result){
				String svg = pmUtils.getSvgForSa(metadb, sa);
				// An empty string means getSvgForSa failed for this assembly; the assembly is
				// reported and skipped, and the loop goes on.
				if (svg!=null && svg.trim().length() > 0)
					metadb.storeSvgForSA(sa, svg);
				else
					System.out.println("-> SVG Not Stored [" + sa.getName() + "] results in a empty image ");
			}
			metadb.commitAndClose();
		} catch (Throwable e) {
			if (metadb != null)
				metadb.rollBackAndClose();
			throw new RuntimeException("SVG generation failed", e);
		}
		
	}


	public static SessionFactory getSessionFactory() {
		// Settings from /hibernate.cfg.xml on the classpath load first, and the properties set
		// after it override them; the driver class and SQL logging are fixed, the rest come from
		// system properties.
		Configuration cfg = new Configuration().configure("/hibernate.cfg.xml");
		cfg.setProperty("hibernate.connection.driver_class", "com.mysql.jdbc.Driver");
		cfg.setProperty("hibernate.connection.url", System.getProperty("cimero.db.url", "jdbc:mysql://localhost:3306/smx"));
		cfg.setProperty("hibernate.connection.username", System.getProperty("cimero.db.user", "smx"));
		cfg.setProperty("hibernate.connection.password", System.getProperty("cimero.db.password", "<db-password>"));
		cfg.setProperty("hibernate.dialect", System.getProperty("cimero.db.dialect", "org.hibernate.dialect.MySQLInnoDBDialect"));
		cfg.setProperty("hibernate.show_sql", "true");
		
		return cfg.buildSessionFactory();
	}
}
