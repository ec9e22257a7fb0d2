package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * One bean property: a value, a reference to another bean, or (for a PropertyClassListBean) a list
 * of bean XML fragments.
 */
public class PropertyClass {

	private String name;

	private String value = null;

	private String ref = null;

	/**
	 * values is written only when the property implements PropertyClassListBean, and each item
	 * goes out as raw XML.
	 */
	private List<String> values = new ArrayList<String>();

	public PropertyClass(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getRef() {
		return ref;
	}

	/**
	 * The writer checks ref before value, so when both are set the value is ignored.
	 */
	public final void setRef(String ref) {
		this.ref = ref;
	}

	/** @param rawXml a bean XML fragment of the list */
	public final void addValue(String rawXml) {
		values.add(rawXml);
	}

	public final List<String> getValues() {
		return values;
	}
}
