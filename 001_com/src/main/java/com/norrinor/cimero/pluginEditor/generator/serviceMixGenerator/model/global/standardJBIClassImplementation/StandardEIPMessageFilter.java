/*
 * Holds the configuration of a filtering service-engine component: the service and endpoint it
 * exposes, a target service, and an XPath rule string. Unlike the sibling classes, its constructor
 * takes the JBI namespace as the first parameter. getPropertiesToStore stores only the rule.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardEIPMessageFilter extends StandardJBIClass implements IServiceEngineClass {

	private String targetName="";
	
	private String xpathRule="";

	private NameSpaceClass targetNamespace=null;
	
	private NameSpaceClass serviceNameSpace=null;

	/**
	 * The service namespace is written to this class's own serviceNameSpace field, not the
	 * inherited serviceNamespace. Callers therefore read it through getServiceNameSpace, while the
	 * inherited getServiceNamespace returns null for this type.
	 */
	public StandardEIPMessageFilter(NameSpaceClass jbiNms, String serviceNameParam, NameSpaceClass serviceNameSpaceP, String targetNameParam, NameSpaceClass targetNameSpace, String xpathRuleParam, String endpointP)
	{
		super(jbiNms);
		serviceName=serviceNameParam;
		targetName=targetNameParam;
		xpathRule=xpathRuleParam;
		targetNamespace=targetNameSpace;
		serviceNameSpace=serviceNameSpaceP;	
		this.endpointValue=endpointP;
	}
	
	public final String getServiceName() {
		return serviceName;
	}

	public final String getTargetName() {
		return targetName;
	}

	public final String getXpathRule() {
		return xpathRule;
	}

	public final NameSpaceClass getServiceNameSpace() {
		return serviceNameSpace;
	}
	
	public final NameSpaceClass getTargetNamespace() {
		return targetNamespace;
	}

	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		// The key is "xpathRule", the same key StandardEIPSplitter uses for its rule.
		propertiesToStore.add(createPropertyModel("xpathRule",xpathRule));
		return propertiesToStore;
	}

}
