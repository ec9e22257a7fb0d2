/*
 * Holds the settings of a JMS service as plain values fixed at construction. These are the service
 * name, namespace and endpoint in inherited fields, plus a target service and its namespace, a
 * role, a default Mep value, a destination style, a provider destination name and a JNDI
 * connection factory name. The getters return them unchanged. No output is built from them here,
 * and getPropertiesToStore yields nothing to store.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class describe the JMS type service, and all their elements.
 * 
 */
public class StandardJMSClass extends StandardJBIClass implements IBindingComponentClass
{

	/**
	 * The role field takes whatever string the constructor receives; nothing in this class
	 * compares it with these constants.
	 */
	public static final String PROVIDER = "provider";

	public static final String CONSUMER = "consumer";
	private String defaultMepValue = "";

	private String role = "";

	private String targetServiceName = "";
	private NameSpaceClass targetServiceNms = null;
	private String destinationStyle = "";
	private String jMSProviderDestinationName = "";
	private String jndiConnectionFactoryName = "";

	/**
	 * Every argument is stored as given, with no checks, so a null replaces its field's
	 * empty-string default. Here the project namespace comes first, unlike in the JDBC and TCP
	 * constructors.
	 */
	public StandardJMSClass(final NameSpaceClass jbiNamespace, final String serviceNameP, final NameSpaceClass serviceNamespaceP, final String endpointValueP, final String targetServiceNameP, final NameSpaceClass targetServiceNmsP,
			final String roleP,
			final String defaultMepValueP, final String destinationStyleP, final String providerDestinationNameP, final String jndiConnectionFactoryNameP)
	{
		super(jbiNamespace);
		this.serviceName = serviceNameP;
		this.serviceNamespace = serviceNamespaceP;
		this.endpointValue = endpointValueP;
		this.targetServiceName = targetServiceNameP;
		this.targetServiceNms = targetServiceNmsP;
		this.role = roleP;
		this.defaultMepValue = defaultMepValueP;
		this.destinationStyle = destinationStyleP;
		this.jMSProviderDestinationName = providerDestinationNameP;
		this.jndiConnectionFactoryName = jndiConnectionFactoryNameP;
	}

	/**
	 * 
	 * @return the Mep
	 */
	public final String getDefaultMepValue()
	{
		return this.defaultMepValue;
	}

	/**
	 * 
	 * @return the style of the destination
	 */
	public final String getDestinationStyle()
	{
		return this.destinationStyle;
	}

	/**
	 * @return Returns the jMSProviderDestinationName.
	 */
	public final String getJMSProviderDestinationName()
	{
		return this.jMSProviderDestinationName;
	}

	/**
	 * @return Returns the jndiConnectionFactoryName.
	 */
	public final String getJndiConnectionFactoryName()
	{
		return this.jndiConnectionFactoryName;
	}

	/**
	 * @return Returns the role.
	 */
	public final String getRole()
	{
		return this.role;
	}

	/**
	 * @return Returns the serviceName.
	 */
	public final String getServiceName()
	{
		return this.serviceName;
	}

	/**
	 * @return the targetServiceName
	 */
	public final String getTargetServiceName()
	{
		return this.targetServiceName;
	}

	/**
	 * @return the targetServiceNms
	 */
	public final NameSpaceClass getTargetServiceNms()
	{
		return this.targetServiceNms;
	}

	@Override
	public List<PropertyModel> getPropertiesToStore()
	{
		// Returns a fresh empty list on each call, so no JMS setting is stored this way and
		// callers may add to the list without affecting later calls.
		return new ArrayList<>();
	}
}
