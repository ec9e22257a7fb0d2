/*
 * Holds the configuration of a splitting service-engine component: the service and endpoint it
 * exposes, a target service with its namespace, and an XPath rule string. All values are set once
 * by the constructor and read through final getters. getPropertiesToStore stores only the rule.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardEIPSplitter extends StandardJBIClass implements IServiceEngineClass {

	
	private String targetName="";
	
	private NameSpaceClass targetNamespace=null;
	
	private String xPathRule="";

	public StandardEIPSplitter(String serviceNameParam, NameSpaceClass serviceNamespaceParam, String endpointValueParam,NameSpaceClass jbiNms, String targetNameParam,NameSpaceClass targetNamespaceParam, String pathRuleParam)
	{
		super(jbiNms);
		serviceName=serviceNameParam;
		serviceNamespace=serviceNamespaceParam;
		endpointValue=endpointValueParam;
		targetName=targetNameParam;
		targetNamespace=targetNamespaceParam;
		xPathRule = pathRuleParam;
	}
	
	public final String getServiceName() {
		return serviceName;
	}

	public final String getTargetName() {
		return targetName;
	}

	public final String getXPathRule() {
		return xPathRule;
	}


	public final NameSpaceClass getTargetNamespace() {
		return targetNamespace;
	}

	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		// The rule is stored under "xpathRule" with a lowercase p, unlike the field name. This
		// matches the key StandardEIPMessageFilter uses.
		propertiesToStore.add(createPropertyModel("xpathRule",xPathRule));
		return propertiesToStore;
	}

}
