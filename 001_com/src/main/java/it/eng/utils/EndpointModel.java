/*
 * Holds one endpoint's names and service type, fixed at construction, plus a mutable property list
 * and start and end flags.
 */
package it.eng.utils;

import java.util.ArrayList;
import java.util.List;

/** An endpoint of a ProcessModel, with the properties to store for it. */
public class EndpointModel {

	private String namespace;

	private String endpointname;

	private String componentName;

	private String typeService;

	/**
	 * Package-private with no setters, so ProcessModel in the same package sets them; both stay
	 * false until calculateStartEndpoints runs.
	 */
	boolean start;

	boolean end;

	private List<PropertyModel> properties = new ArrayList<PropertyModel>();

	public EndpointModel(String namespace, String endpointname, String componentName, String typeService) {
		this.namespace = namespace;
		this.endpointname = endpointname;
		this.componentName = componentName;
		this.typeService = typeService;
	}

	public List<PropertyModel> getProperties() {
		return properties;
	}

	public String getEndpointname() {
		return endpointname;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getTypeService() {
		return typeService;
	}

	public boolean isStart() {
		return start;
	}

	public boolean isEnd() {
		return end;
	}
}
