package it.eng.cimero.plugin.dialogs;

/**
 * Despite its name, a plain bean: the five settings of one datasource entered in
 * DetailDatasourceDialog (the id, JDBC driver class, JDBC url, user and password of a DATASOURCE
 * entry of DataSources.xml).
 */
public class DataSourceBeanDialog {
	private String name;
	private String driver;
	private String url;
	private String user;
	private String password;

	/**
	 * The values are stored as given, without checks, and any of them may be null.
	 */
	public DataSourceBeanDialog(String name, String driver, String url, String user, String password) {
		this.name = name;
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}
}
