/*
 * Holds the configuration of a service-engine component built around a rulebase resource: the
 * service name, namespace and endpoint it exposes, plus the name and namespace of a target
 * service. The constructor fills both the fields inherited from StandardJBIClass and this class's
 * own fields, and the getters read them back. getPropertiesToStore reports only the rulebase
 * resource as a named property.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class DroolsSemanticValidatorClass extends StandardJBIClass implements IServiceEngineClass {

	private String targetName="";

	private NameSpaceClass targetNamespace=null;
	
	// rulebase file name of this component
	private String rulebaseResource = "";

	/**
	 * super(jbiNms) records only the JBI namespace reference, so the inherited serviceName,
	 * serviceNamespace and endpointValue fields must be assigned here, one by one.
	 */
	public DroolsSemanticValidatorClass(String serviceNameParam,NameSpaceClass serviceNamespaceParam,String endpointValueParam,NameSpaceClass jbiNms,String targetNameParam,NameSpaceClass targetNamespaceParam,String rulebaseResource)
	{
		super(jbiNms);
		serviceName=serviceNameParam;
		serviceNamespace=serviceNamespaceParam;
		endpointValue=endpointValueParam;
		targetName=targetNameParam;
		targetNamespace=targetNamespaceParam;
		this.rulebaseResource = rulebaseResource;
	}
	
	public final String getServiceName() {
		return serviceName;
	}

	public final String getTargetName() {
		return targetName;
	}

	public final NameSpaceClass getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * @return the rulebaseResource
	 */
	public String getRulebaseResource() {
		return rulebaseResource;
	}

	/**
	 * @param rulebaseResource the rulebaseResource to set
	 */
	public void setRulebaseResource(String rulebaseResource) {
		this.rulebaseResource = rulebaseResource;
	}

	@Override
	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		// The field is read at call time, so a value changed through setRulebaseResource after
		// construction is the one that gets stored.
		propertiesToStore.add(createPropertyModel("rulebaseResource",rulebaseResource));		
		return propertiesToStore;
	}

}
