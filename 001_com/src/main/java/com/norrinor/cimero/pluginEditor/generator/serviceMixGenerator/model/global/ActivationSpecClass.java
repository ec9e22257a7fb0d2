/*
 * Holds one activation spec as plain fields that the factories set and ServiceMixWriter reads.
 * Each name is stored together with its namespace through setServiceName and
 * setDestinationService, so a name is never changed without its namespace. All fields start null.
 * The writer treats a null destinationService as no destination, but it dereferences nameSpaceRef,
 * serviceNamespace and component without checking them.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

/**
 * One sm:activationSpec of the ServiceMix container: one diagram element.
 */
public class ActivationSpecClass {

	/**
	 * Its prefix becomes the element prefix of the activationSpec and of its inner component.
	 */
	private NameSpaceClass nameSpaceRef = null;

	private String componentName = null;

	private String serviceName = null;

	private NameSpaceClass serviceNamespace = null;

	/**
	 * While this is null the writer writes no destinationService attribute and never reads
	 * destinationNamespace.
	 */
	private String destinationService = null;

	private NameSpaceClass destinationNamespace = null;

	private ComponentClass component = null;

	public final NameSpaceClass getNameSpaceRef() {
		return nameSpaceRef;
	}

	public final void setNameSpaceRef(NameSpaceClass nameSpaceRef) {
		this.nameSpaceRef = nameSpaceRef;
	}

	public final String getComponentName() {
		return componentName;
	}

	public final void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public final String getServiceName() {
		return serviceName;
	}

	public final NameSpaceClass getServiceNamespace() {
		return serviceNamespace;
	}

	public final void setServiceName(String serviceName, NameSpaceClass namespace) {
		this.serviceName = serviceName;
		this.serviceNamespace = namespace;
	}

	public final String getDestinationService() {
		return destinationService;
	}

	public final NameSpaceClass getDestinationNamespace() {
		return destinationNamespace;
	}

	public final void setDestinationService(String destinationService, NameSpaceClass namespace) {
		this.destinationService = destinationService;
		this.destinationNamespace = namespace;
	}

	public final ComponentClass getComponent() {
		return component;
	}

	public final void setComponent(ComponentClass component) {
		this.component = component;
	}
}
