/*
 * Holds one of two alternative contents for a spec's component. The writer checks
 * monComponentStandard first and uses monBean only when it is null, so if both are set only the
 * standard component is written.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

/**
 * The sm:component of an activation spec: either a lightweight bean or a standard JBI component.
 */
public class ComponentClass {

	private NameSpaceClass nameSpaceRef;

	private StandardComponentClass monComponentStandard = null;

	private LWBeanClass monBean = null;

	public ComponentClass(NameSpaceClass ref) {
		nameSpaceRef = ref;
	}

	public final NameSpaceClass getNameSpaceRef() {
		return nameSpaceRef;
	}

	public final StandardComponentClass getMonComponentStandard() {
		return monComponentStandard;
	}

	public final void setMonComponentStandard(StandardComponentClass monComponentStandard) {
		this.monComponentStandard = monComponentStandard;
	}

	public final LWBeanClass getMonBean() {
		return monBean;
	}

	public final void setMonBean(LWBeanClass monBean) {
		this.monBean = monBean;
	}
}
