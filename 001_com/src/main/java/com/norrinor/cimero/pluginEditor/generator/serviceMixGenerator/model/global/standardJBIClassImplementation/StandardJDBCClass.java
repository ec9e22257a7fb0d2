/*
 * Describes a JDBC poller service and renders its settings two ways from one JdbcBC. The
 * constructor passes the project namespace to the superclass, then fills the inherited service
 * name, service namespace and endpoint fields and keeps the JdbcBC holding the row's properties
 * and query list. getXBean reads those fields and properties to build a jdbc:poller XML fragment,
 * with a root statement for the main query and one nested statement per sub-query.
 * getPropertiesToStore turns much the same settings into a flat list of name/value property
 * models. Both methods read jdbcBC anew on every call, so changes made to it after construction
 * show up in later output.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JdbcBC;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardJDBCClass extends StandardJBIClass implements IBindingComponentClass
{

	public static final String PROVIDER = "provider";

	public static final String CONSUMER = "consumer";

	/**
	 * Holds the properties and query list that getXBean and getPropertiesToStore read. It must be
	 * non-null before either method is called, since both dereference it without a check.
	 */
	public JdbcBC jdbcBC = null;

	/**
	 * Constructor.
	 * @param srcName the name of the service
	 * @param serviceNamespaceParam the name space of the service
	 * @param jBINamespace the name space of the project
	 * @param endPValue the value to concatenate to have the endpoint
	 * @param jdbcBc the object which contains the properties associated to the row of the service
	 */
	public StandardJDBCClass(final String srcName, final NameSpaceClass serviceNamespaceParam, final NameSpaceClass jBINamespace, final String endPValue, final JdbcBC jdbcBc)
	{
		// Arguments are stored as given, with no null checks; the service name, service namespace
		// and endpoint are inherited fields set only after the super call.
		super(jBINamespace);
		this.serviceNamespace = serviceNamespaceParam;
		this.serviceName = srcName;
		this.endpointValue = endPValue;
		this.jdbcBC = jdbcBc;
	}

	/**
	 * @return the serviceName
	 */
	public final String getServiceName()
	{
		return this.serviceName;
	}

	/**
	 * 
	 * @return the corresponding xbean
	 */
	public String getXBean()
	{
		StringBuffer sb = new StringBuffer();
		// The endpoint value supplies both the service, behind a fixed foo: prefix, and the
		// endpoint attribute; for example, endpoint "poll1" gives service="foo:poll1" and
		// endpoint="poll1".
		sb.append("<jdbc:poller service=\"foo:" + this.endpointValue + "\"\n");
		sb.append("     endpoint=\"" + this.endpointValue + "\"\n");
		sb.append("     targetService=\"" + this.serviceNamespace.getNameSpaceName() + ":" + this.serviceName + "\"\n");
		sb.append("     databaseType = \"" + this.jdbcBC.getDatabaseType() + "\"\n");
		// Connection values are escaped for the attribute; a missing property appears as the text
		// "null".
		sb.append("     driver = \"" + xml(this.jdbcBC.getPropertyValue("CONN_DRIVER")) + "\"\n");
		sb.append("     URL = \"" + xml(this.jdbcBC.getPropertyValue("CONN_URL")) + "\"\n");
		sb.append("     userName = \"" + xml(this.jdbcBC.getPropertyValue("CONN_USER")) + "\"\n");
		sb.append("     password = \"" + xml(this.jdbcBC.getPropertyValue("CONN_PASSWORD")) + "\"\n");
		// From here on, properties are concatenated without xml(), so their text goes into the
		// attribute as is and a null value prints as "null".
		sb.append("     period = \"" + this.jdbcBC.getPropertyValue("JDBC_BC_PERIOD") + "\"\n");
		sb.append("     key = \"" + this.jdbcBC.getPropertyValue("JDBC_BC_KEY") + "\"\n");
		sb.append("     initialKeyValue = \"" + this.jdbcBC.getPropertyValue("JDBC_BC_INITIAL_KEY_VALUE") + "\"\n");
		// rowsInMessage is optional: it is written only when the property is a non-blank string,
		// so null, "" or "  " leave the attribute out entirely.
		String rowsInMessage = (String) this.jdbcBC.getPropertyValue("JDBC_BC_ROWS_IN_MESSAGE");
		if(rowsInMessage != null && rowsInMessage.trim().length() > 0)
		{
			sb.append("     rowsInMessage = \"" + rowsInMessage + "\"\n");
		}

		sb.append("     commPointID=\"" + this.jdbcBC.getPropertyValue("JDBC_BC_COMMPOINTID") + "\"\n");

		// Each of the three layout flags is written only when true; false produces no attribute at
		// all rather than a "false" value.
		if(this.jdbcBC.isRowNamesAsAttribute() == true)
		{
			sb.append("     rowNameAsAttribute=\"true\"\n");
		}

		if(this.jdbcBC.isColNamesAsAttribute() == true)
		{
			sb.append("     columnNameAsAttribute=\"true\"\n");
		}

		if(this.jdbcBC.isValueAsAttribute() == true)
		{
			sb.append("     valueAsAttribute=\"true\"\n");
		}
		// Closes the opening tag; the body that follows is a single rootStatement wrapping one
		// StatementElement bean for the main query.
		sb.append(">");

		String rootQuery = (String) this.jdbcBC.getPropertyValue("MainQuerySQLValue");
		// they are translated in xml object.
		rootQuery = xml(rootQuery);

		sb.append("<rootStatement>\n");
		sb.append("<bean class=\"it.eng.spagosoa.smx.components.jdbc.StatementElement\">");

		sb.append("    <property name=\"name\" value=\"" + this.jdbcBC.getPropertyValue("MainQueryName") + "\"/>\n");
		sb.append("    <property name=\"sql\" value=\"" + rootQuery + "\"/>\n");

		List<JdbcBC.Query> lstQuery = this.jdbcBC.getMaLstQuery();

		// The subQueries property and its list appear only when there is at least one sub-query; a
		// null or empty list leaves the main bean with just its name and sql properties.
		if(lstQuery != null && lstQuery.size() > 0)
		{
			sb.append("    <property name=\"subQueries\">\n");
			sb.append("    <list>\n");

			JdbcBC.Query query = null;
			// Each sub-query becomes its own StatementElement bean in list order, with its SQL
			// escaped like the main query but its name written as is.
			for(int i = 0; i < this.jdbcBC.getMaLstQuery().size(); i++)
			{
				query = lstQuery.get(i);
				String subQuery = query.getQueryValue();
				// they are translated in xml object.
				subQuery = xml(subQuery);

				sb.append("  <bean class=\"it.eng.spagosoa.smx.components.jdbc.StatementElement\">\n");
				sb.append("  \t\t<property name=\"name\" value=\"" + query.getQueryName() + "\"/>\n");
				sb.append("  \t\t<property name=\"sql\" value=\"" + subQuery + "\"/>\n");
				sb.append("\t</bean>\n");
			}
			sb.append("    </list>\n");
			sb.append("    </property>\n");
		}

		sb.append("</bean>\n");

		sb.append("</rootStatement>\n");

		sb.append("</jdbc:poller>\n");

		return sb.toString();
	}

	@Override
	public List<PropertyModel> getPropertiesToStore()
	{
		// Builds the stored form of the settings with raw, unescaped property values; as in
		// getXBean, the three flags are added only when true.
		List<PropertyModel> propertiesToStore = new ArrayList<>();
		
		propertiesToStore.add(createPropertyModel("databaseType", jdbcBC.getDatabaseType()));
		propertiesToStore.add(createPropertyModel("driver", (String) this.jdbcBC.getPropertyValue("CONN_DRIVER")));
		propertiesToStore.add(createPropertyModel("URL", (String) this.jdbcBC.getPropertyValue("CONN_URL")));
		propertiesToStore.add(createPropertyModel("userName", (String) this.jdbcBC.getPropertyValue("CONN_USER")));
		propertiesToStore.add(createPropertyModel("password", (String) this.jdbcBC.getPropertyValue("CONN_PASSWORD")));
		propertiesToStore.add(createPropertyModel("period", (String) this.jdbcBC.getPropertyValue("JDBC_BC_PERIOD")));
		propertiesToStore.add(createPropertyModel("initialKeyValue", (String) this.jdbcBC.getPropertyValue("JDBC_BC_INITIAL_KEY_VALUE")));
		propertiesToStore.add(createPropertyModel("commPointID", (String) this.jdbcBC.getPropertyValue("JDBC_BC_COMMPOINTID")));
		if(jdbcBC.isRowNamesAsAttribute() == true)
		{
			propertiesToStore.add(createPropertyModel("rowNameAsAttribute", "true"));
		}
		if(jdbcBC.isColNamesAsAttribute() == true)
		{
			propertiesToStore.add(createPropertyModel("columnNameAsAttribute", "true"));
		}
		if(jdbcBC.isValueAsAttribute() == true)
		{
			propertiesToStore.add(createPropertyModel("valueAsAttribute", "true"));
		}
		propertiesToStore.add(createPropertyModel("mainQueryName", (String) this.jdbcBC.getPropertyValue("MainQueryName")));
		propertiesToStore.add(createPropertyModel("mainQuerySQL", (String) this.jdbcBC.getPropertyValue("MainQuerySQLValue")));
		
		List<JdbcBC.Query> lstQuery = this.jdbcBC.getMaLstQuery();
		if(lstQuery != null && lstQuery.size() > 0)
		{
			JdbcBC.Query query = null;
			for(int i = 0; i < this.jdbcBC.getMaLstQuery().size(); i++)
			{
				query = lstQuery.get(i);
				String subQuery = query.getQueryValue();
				
				// Entries are keyed by list position; two sub-queries give subquery_0_Name,
				// subquery_0_SQL, subquery_1_Name and subquery_1_SQL, in that order.
				propertiesToStore.add(createPropertyModel("subquery_" + i + "_Name", query.getQueryName()));
				propertiesToStore.add(createPropertyModel("subquery_" + i + "_SQL", subQuery));
			}
		}
		return propertiesToStore;
	}

	private static String xml(Object value)
	{
		// The & must be replaced first, or the & inside the &lt; and &quot; just produced would
		// turn into &amp;lt; and &amp;quot;. For example, a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
