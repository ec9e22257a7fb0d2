package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;

/**
 * Base of the factories of the servicemix-eip service engine; as RouteurFactory with the eip namespace.
 */
public abstract class StandardEIPFactory extends SEStdFactory {

	/** le nom de l'espace de nom du composant */
	public static final String NAMESPACENAME = "eip";

	/** le nom de la valeur d'espace de nom du composant */
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/eip/1.0";

	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public StandardEIPFactory(NameSpaceClass nms) {
		super(nms);
	}

	@Override
	public final String getNamespaceName() {
		return NAMESPACENAME;
	}

	@Override
	public final String getNamespaceValue() {
		return NAMESPACEVALUE;
	}

	/**
	 * Returns a new instance on each call.
	 */
	public final NameSpaceClass getNamespaceComponent() {
		return new NameSpaceClass(getNamespaceName(), getNamespaceValue());
	}

	/**
	 * Throws when the reference namespace is missing or the element is null, before validity is
	 * checked. Returns null when the element is invalid and isForce is false.
	 */
	public ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		if (this.getNamespaceRef() == null)
			throw new Exception("namespaceclass cannot be null");
		if (elt == null)
			throw new Exception("The generique cimero object is not valide");
		ActivationSpecClass myActi = null;
		// isValide(false) is evaluated first. isForce is unboxed only when the element is invalid,
		// so a null isForce throws only in that case.
		if (elt.isValide(false) || isForce) {
			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(this.getNamespaceRef());
			myActi.setComponentName(elt.getName());
			// The component name and the service name are both the element name. The service is in
			// the same foo namespace URI that ServiceMixWriter always declares.
			myActi.setServiceName(elt.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
			// The spec and its ComponentClass use the reference namespace, while the endpoint sits
			// in the eip namespace.
			ComponentClass compo = new ComponentClass(getNamespaceRef());
			StandardComponentClass monStd = new StandardComponentClass(getNamespaceComponent());
			// An exception from createJBIElement propagates, so no partial spec is returned.
			monStd.setMyJBICompo(createJBIElement(elt));
			compo.setMonComponentStandard(monStd);
			myActi.setComponent(compo);
		}
		return myActi;
	}
}
