/*
 * Serves as the common base for every generated component model here. It keeps the JBI namespace
 * reference passed to its constructor, plus protected service name, service namespace and endpoint
 * fields that subclass constructors assign directly after calling super. Each subclass supplies
 * getPropertiesToStore, usually building its entries with the static createPropertyModel helper.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.List;

/**
 * Define the abstract class that contains standard macro fonction that 
 * will be used by components of this architecture module
 *
 */
public abstract class StandardJBIClass
{
	
	/**
	 * Set only by the constructor and exposed through a final getter, so it cannot change after
	 * construction.
	 */
	private NameSpaceClass namespaceRef=null;
	
	protected String serviceName="";
	
	protected NameSpaceClass serviceNamespace=null;
		
	public final NameSpaceClass getServiceNamespace() {
		return serviceNamespace;
	}



	protected String endpointValue="";
		
	public StandardJBIClass(NameSpaceClass nms)
	{
	  namespaceRef=nms;
	}
	
	public final NameSpaceClass getNamespaceRef() {
		return namespaceRef;
	}
	
	public final String getEndpointValue() {
		return endpointValue;
	}
  
  	/**
  	 * Returns the name/value pairs a component wants persisted. Implementations here build a new
  	 * list on every call, and some return it empty.
  	 */
  	public abstract List<PropertyModel> getPropertiesToStore();
  	
  	/**
  	 * Copies the name and value onto a new PropertyModel without checking them, so null values
  	 * pass through unchanged.
  	 */
  	public static PropertyModel createPropertyModel(String propName,String propValue)
  	{
  		PropertyModel prop = new PropertyModel();
  		prop.setName(propName);
  		prop.setValue(propValue);
  		
  		return prop;
  	}


}
