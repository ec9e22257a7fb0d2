package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The Spring bean of a lightweight component.
 */
public class LWBeanClass {

	private String className;

	private List<PropertyClass> properties = new ArrayList<PropertyClass>();

	public LWBeanClass(String className) {
		this.className = className;
	}

	public final String getClassName() {
		return className;
	}

	/**
	 * @param prop the property
	 * @param description not written (callers pass "")
	 */
	public final void addProperty(PropertyClass prop, String description) {
		// description is not stored. Properties are written in the order they are added, and
		// duplicates are kept.
		properties.add(prop);
	}

	public final List<PropertyClass> getProperties() {
		return properties;
	}
}
