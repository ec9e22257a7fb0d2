/*
 * Pairs a standard JBI component's namespace with its single endpoint model. The writer uses the
 * namespace prefix for the component and endpoints wrappers and for the xmlns declarations, and
 * passes myJBICompo to getEndpoint.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/**
 * A standard JBI component (http, jms, file, eip, drools) holding one endpoint.
 */
public class StandardComponentClass {

	private NameSpaceClass componentNamespace;

	/**
	 * This stays null until setMyJBICompo is called; getEndpoint needs it set.
	 */
	private StandardJBIClass myJBICompo = null;

	public StandardComponentClass(NameSpaceClass componentNs) {
		componentNamespace = componentNs;
	}

	public final NameSpaceClass getComponentNamespace() {
		return componentNamespace;
	}

	public final StandardJBIClass getMyJBICompo() {
		return myJBICompo;
	}

	public final void setMyJBICompo(StandardJBIClass myJBICompo) {
		this.myJBICompo = myJBICompo;
	}
}
