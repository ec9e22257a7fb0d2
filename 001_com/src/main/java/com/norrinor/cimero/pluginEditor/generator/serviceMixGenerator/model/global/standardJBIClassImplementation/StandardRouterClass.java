package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 *	This class describe a classic Router.
 */
public class StandardRouterClass extends StandardJBIClass implements IServiceEngineClass
{
	/**
	 * The target fields start empty or null, but the constructor always replaces them with its
	 * arguments.
	 */
	private String targetName = "";
	private NameSpaceClass targetNamespace = null;
	private String rulebaseResource = "";

	/**
	 * Constructor
	 * @param serviceNameParam the name of the service
	 * @param serviceNamespaceParam the name space of the service
	 * @param endpointValueParam the endpoint
	 * @param jbiNms the name space of the project
	 */
	public StandardRouterClass(final String serviceNameParam, final NameSpaceClass serviceNamespaceParam, final String endpointValueParam, final NameSpaceClass jbiNms, final String targetNameParam, final NameSpaceClass targetNamespaceParam, final String rulebaseResource)
	{
		super(jbiNms);
		this.serviceName = serviceNameParam;
		this.serviceNamespace = serviceNamespaceParam;
		this.endpointValue = endpointValueParam;
		this.targetName = targetNameParam;
		this.targetNamespace = targetNamespaceParam;
		// The parameter shadows the field, so the explicit this is required to store it.
		this.rulebaseResource = rulebaseResource;

	}

	/**
	 * @return the serviceName
	 */
	public final String getServiceName()
	{
		return this.serviceName;
	}

	/**
	 * @return the targetName
	 */
	public final String getTargetName()
	{
		return this.targetName;
	}

	/**
	 * @return the targetNamespace
	 */
	public final NameSpaceClass getTargetNamespace()
	{
		return this.targetNamespace;
	}

	/**
	 * @return the rulebaseResource
	 */
	public String getRulebaseResource()
	{
		return this.rulebaseResource;
	}

	/**
	 * @param rulebaseResource the rulebaseResource to set
	 */
	public void setRulebaseResource(final String rulebaseResource)
	{
		this.rulebaseResource = rulebaseResource;
	}

	/**
	 * Only the rulebase resource is stored; the target name and namespace are not included.
	 */
	@Override
	public List<PropertyModel> getPropertiesToStore()
	{
		List<PropertyModel> propertiesToStore = new ArrayList<>();
		// A null rulebaseResource, from the constructor or setter, is passed through unchanged.
		propertiesToStore.add(createPropertyModel("rulebaseResource", this.rulebaseResource));
		
		return propertiesToStore;
	}
}
