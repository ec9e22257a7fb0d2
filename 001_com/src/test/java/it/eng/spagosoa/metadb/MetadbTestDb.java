package it.eng.spagosoa.metadb;

import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.impl.HibernateMetadbImpl;
import it.eng.utils.SvgGenerator;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * The local MariaDB (scripts/mariadb.sh) and dot for the tests. The system properties that
 * SvgGenerator reads (cimero.db.url/user/password/dialect, cimero.graphviz.dot/tmp) may point
 * elsewhere; unset ones get this machine's values.
 */
public class MetadbTestDb {

	/**
	 * One SessionFactory is shared by every test in the JVM and built on the first call to
	 * metadb().
	 */
	private static SessionFactory factory;

	public static void useLocalDefaults() {
		setDefault("cimero.db.url", "jdbc:mysql://localhost:3306/smx");
		setDefault("cimero.db.user", "smx");
		setDefault("cimero.db.password", "smx");
		setDefault("cimero.db.dialect", "org.hibernate.dialect.MariaDB103Dialect");
		setDefault("cimero.graphviz.dot", "/usr/bin/dot");
		setDefault("cimero.graphviz.tmp", System.getProperty("java.io.tmpdir"));
	}

	/**
	 * A property that is already set, e.g. by -D on the command line, is left as it is.
	 */
	private static void setDefault(String key, String value) {
		if (System.getProperty(key) == null)
			System.setProperty(key, value);
	}

	/**
	 * Synchronized so the factory is built only once. The defaults must be in place before
	 * getSessionFactory reads them. Each call returns a new HibernateMetadbImpl over the shared
	 * factory.
	 */
	public static synchronized IMetadbApi metadb() {
		if (factory == null) {
			useLocalDefaults();
			factory = SvgGenerator.getSessionFactory();
		}
		return new HibernateMetadbImpl(factory);
	}

	/** Runs an HQL query with one parameter ?1 in a session of its own. */
	public static List<?> query(String hql, Object param) {
		// metadb() must have run first; until then factory is null.
		try (Session s = factory.openSession()) {
			return s.createQuery(hql).setParameter(1, param).list();
		}
	}
}
