package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.SEStdFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.PropertyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/**
 * Base of the lightweight service engine factories: the component is a bean of the lwcontainer.
 */
public abstract class SELWFactory extends SEStdFactory {

	/**
	 * The same sm prefix and URI as the ServiceMix container configuration.
	 */
	public static final String NAMESPACENAME = "sm";
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/config/1.0";

	public SELWFactory(NameSpaceClass ref) {
		super(ref);
	}

	/** A lightweight component has no JBI endpoint. */
	public StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		// A lightweight component has no StandardJBIClass. getEndpoint would fail on null, so such
		// a spec has to be written as a bean.
		return null;
	}

	public String getNamespaceName() {
		return NAMESPACENAME;
	}

	public String getNamespaceValue() {
		return NAMESPACEVALUE;
	}

	/** A bean property with a value. */
	protected final PropertyClass createProperty(String name, String value) {
		// ref stays null, so the writer emits value="...".
		PropertyClass prop = new PropertyClass(name);
		prop.setValue(value);
		return prop;
	}

	/** A bean property referring to another bean. */
	protected final PropertyClass createPropertyRef(String name, String beanId) {
		// The writer checks ref before value, so this property is always written as ref="...".
		PropertyClass prop = new PropertyClass(name);
		prop.setRef(beanId);
		return prop;
	}
}
