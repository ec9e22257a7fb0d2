/*
 * Holds the configuration of an aggregating service-engine component: its own service name,
 * namespace and endpoint, the target it forwards to, and two envelope names. All values are fixed
 * by the constructor except the recipient-list flag, which only its setter changes.
 * getPropertiesToStore exposes just the two envelope names.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the characteristic of an aggregator service
 *
 */

public class StandardEIPAggregator extends StandardJBIClass implements IServiceEngineClass {
	
	private String targetName="";
	
	private NameSpaceClass targetNamespace=null;
	
	private String aggregateEnvelopeName=null;
	
	private String messageEnvelopeName=null;
	
	/**
	 * The constructor never sets this, so it stays false until setRecListAggregator(true) is
	 * called. It is also left out of getPropertiesToStore, so it is never persisted with the other
	 * properties.
	 */
	private boolean recListAggregator;
	
	public StandardEIPAggregator(String serviceNameParam,NameSpaceClass serviceNamespaceParam,String endpointValueParam,NameSpaceClass jbiNms,String targetNameParam,NameSpaceClass targetNamespaceParam, String aggregateEnvelopeNameParam, String messageEnvelopeNameParam)
	{
		super(jbiNms);
		serviceName=serviceNameParam;
		serviceNamespace=serviceNamespaceParam;
		endpointValue=endpointValueParam;
		targetName=targetNameParam;
		targetNamespace=targetNamespaceParam;
		aggregateEnvelopeName=aggregateEnvelopeNameParam;
		messageEnvelopeName=messageEnvelopeNameParam;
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

	public String getAggregateEnvelopeName() {
		return aggregateEnvelopeName;
	}

	public String getMessageEnvelopeName() {
		return messageEnvelopeName;
	}

	/**
	 * Both envelope names are added in a fixed order. A null name is passed unchanged to
	 * createPropertyModel rather than skipped, so the list always has exactly two entries.
	 */
	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		propertiesToStore.add(createPropertyModel("aggregateEnvelopeName",aggregateEnvelopeName));
		propertiesToStore.add(createPropertyModel("messageEnvelopeName",messageEnvelopeName));
		return propertiesToStore;
	}

	public boolean isRecListAggregator() {
		return recListAggregator;
	}

	public void setRecListAggregator(boolean recListAggregator) {
		this.recListAggregator = recListAggregator;
	}

}
