/*
 * Holds the configuration of a wire-tap service-engine component. Besides its own service,
 * namespace and endpoint, it names a target service and a listener service, each with its
 * namespace. Everything is fixed by the constructor and read through final getters, and no named
 * properties are stored.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardEIPWireTap extends StandardJBIClass implements IServiceEngineClass{

	private String targetName="";
	
	private NameSpaceClass targetNamespace=null;
	
	private String listenerName="";
	
	private NameSpaceClass listenerNamespace=null;

	public StandardEIPWireTap(String srcName, NameSpaceClass srcNms, NameSpaceClass jbiNamespace, String endPValue, String trgName, NameSpaceClass trgNamespace,String lstName, NameSpaceClass lstNamespace)
	{
		super(jbiNamespace);
		serviceName=srcName;
		serviceNamespace=srcNms;
		endpointValue=endPValue;
		targetName=trgName;
		targetNamespace=trgNamespace;
		listenerName=lstName;
		listenerNamespace=lstNamespace;

	}
	
	public final String getListenerName() {
		return listenerName;
	}
	
	public final NameSpaceClass getListenerNamespace() {
		return listenerNamespace;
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
	 * A new empty list is returned on each call, so nothing about the target or listener is
	 * persisted.
	 */
	public List<PropertyModel> getPropertiesToStore() {
		return new ArrayList<PropertyModel>();
	}

}
