package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The JBI service assembly of a diagram: one service unit per JBI component used.
 */
public class ServiceAssemblyClass {

	private String name;

	private String description;

	private List<ServiceUnitClass> serviceUnits = new ArrayList<ServiceUnitClass>();

	public ServiceAssemblyClass(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final List<ServiceUnitClass> getServiceUnits() {
		return serviceUnits;
	}

	/**
	 * @param componentName the JBI component, e.g. servicemix-http
	 * @param namespace the namespace of its endpoints
	 * @return the service unit of that component, created on first use
	 */
	public final ServiceUnitClass getServiceUnit(String componentName, NameSpaceClass namespace) {
		// This is a linear search by component name that returns the first match; each unit's
		// component name must be non-null.
		for (ServiceUnitClass su : serviceUnits) {
			if (su.getComponentName().equals(componentName))
				return su;
		}
		// The namespace is used only when a new unit is created. For example, assembly "demo" with
		// "servicemix-http" gives "demo-servicemix-http-su", zipped as
		// "demo-servicemix-http-su.zip".
		ServiceUnitClass su = new ServiceUnitClass(name + "-" + componentName + "-su", componentName, namespace);
		serviceUnits.add(su);
		return su;
	}
}
