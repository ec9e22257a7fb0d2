package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One service unit: the activation specs deployed to one JBI component, the bean definitions they
 * refer to, and the files copied beside its xbean.xml (rule files).
 */
public class ServiceUnitClass {

	private String name;

	private String componentName;

	private NameSpaceClass namespace;

	/**
	 * Callers fill this list through getActivationSpecs(), which returns the list itself rather
	 * than a copy. The same holds for beans and resources.
	 */
	private List<ActivationSpecClass> activationSpecs = new ArrayList<ActivationSpecClass>();

	private List<String> beans = new ArrayList<String>();

	/**
	 * Insertion order is kept, so the files come out in the order they were added. Putting the
	 * same file name again replaces its content.
	 */
	private Map<String, String> resources = new LinkedHashMap<String, String>();

	public ServiceUnitClass(String name, String componentName, NameSpaceClass namespace) {
		this.name = name;
		this.componentName = componentName;
		this.namespace = namespace;
	}

	public final String getName() {
		return name;
	}

	public final String getComponentName() {
		return componentName;
	}

	public final NameSpaceClass getNamespace() {
		return namespace;
	}

	public final List<ActivationSpecClass> getActivationSpecs() {
		return activationSpecs;
	}

	/** @return bean definitions (XML) written into the unit */
	public final List<String> getBeans() {
		return beans;
	}

	/** @return file name to file content */
	public final Map<String, String> getResources() {
		return resources;
	}
}
