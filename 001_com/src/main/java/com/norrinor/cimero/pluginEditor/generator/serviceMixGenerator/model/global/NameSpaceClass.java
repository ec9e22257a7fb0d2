package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

/**
 * An XML namespace: its prefix and its URI.
 */
public class NameSpaceClass {

	private String nameSpaceName;

	private String nameSpaceValue;

	/**
	 * Both values are fixed after construction. The prefix is written unescaped into xmlns
	 * attributes and qualified names.
	 */
	public NameSpaceClass(String prefix, String uri) {
		nameSpaceName = prefix;
		nameSpaceValue = uri;
	}

	/** @return the prefix */
	public final String getNameSpaceName() {
		return nameSpaceName;
	}

	/** @return the URI */
	public final String getNameSpaceValue() {
		return nameSpaceValue;
	}
}
