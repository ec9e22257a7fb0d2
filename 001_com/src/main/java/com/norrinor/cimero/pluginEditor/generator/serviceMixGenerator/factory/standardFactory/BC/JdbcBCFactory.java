/*
 * Produces the ServiceMix model for a JDBC binding component from a JdbcBC editor element. The
 * constructor always fixes in-mep mode to true. So createXMLModel always writes a destination
 * service, and createJBIElement always requires a target on the element's first outgoing
 * connection. The chain runs createXMLModel to createComponent to createStandardComponentMEP to
 * createJBIElement, and any missing destination surfaces as an exception from whichever step asks
 * first.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JdbcBC;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJDBCClass;

public class JdbcBCFactory extends BCStdFactory {

	private static final String DEFINOUTMEP = "http://www.w3.org/2004/08/wsdl/in-out";
	private static final String DEFINMEP = "http://www.w3.org/2004/08/wsdl/in-only";
	private static final String DEFOUTMEP = "http://www.w3.org/2004/08/wsdl/out-only";
	private static final String CONSUMER = "consumer";
	private static final String PROVIDER = "provider";
	public static final String NAMESPACENAME = "jdbc";
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/jdbc/1.0";

	/**
	 * Unlike the other binding factories, this one takes no mep argument and always passes true.
	 */
	public JdbcBCFactory(NameSpaceClass ref) {
		super(ref,true);
	}

	/**
	 * Returns null for a non-JdbcBC element. A JdbcBC without an outgoing connection throws, since
	 * a destination is mandatory here.
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		GeneriqueCimeroModel destElt;
		if (elt instanceof JdbcBC) {
			JdbcBC monJdbcBC = (JdbcBC) elt;
			destElt = getDestination(elt);
			if (destElt != null) {
				NameSpaceClass destinationNms = getNamespace(destElt);
				// The destination's name and namespace become the target service, while the
				// element's own name is the endpoint name. The element itself is handed over so
				// its JDBC settings can be read.
				return new StandardJDBCClass(destElt.getName(), destinationNms,
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()), monJdbcBC.getName(), monJdbcBC);
			} else
				throw new Exception("The destination component of the " + monJdbcBC.getName()
						+ " object doesn't exist");

		}
		return null;

	}

	/**
	 * With isForce false, an element failing isValide(false) returns null. A null or non-JdbcBC
	 * element, or a null namespace reference, throws.
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		JdbcBC monJdbcBC;
		if (getNamespaceRef() == null)
			throw new Exception("namespaceclass cannot be null");
		ActivationSpecClass myActi = null;
		if ((elt != null) && (elt instanceof JdbcBC)) {
			// dont create xml part if invalid !
			if (!elt.isValide(false) && !isForce)
				return null;
			monJdbcBC = (JdbcBC) elt;

			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monJdbcBC.getName());
			// The service namespace is the fixed "foo" pair, the same one getNamespace returns.
			myActi.setServiceName(monJdbcBC.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));

			// Always true for this factory, so setDestinationService runs and throws here first
			// when no outgoing connection exists.
			if (isInMepMode())
				this.setDestinationService(myActi, monJdbcBC);
			myActi.setComponent(createComponent(monJdbcBC));

			return myActi;
		} else
			throw new Exception("The generique cimero object is not valide");

	}

	/**
	 * The outer component uses the namespace reference, while the inner standard component uses
	 * the jdbc prefix and URI.
	 */
	private ComponentClass createComponent(JdbcBC monJdbcBC) throws Exception {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		monCompo.setMonComponentStandard(createStandardComponentMEP(monJdbcBC));
		return monCompo;
	}

	private StandardComponentClass createStandardComponentMEP(JdbcBC monJdbcBC) throws Exception {

		StandardComponentClass monStd = new StandardComponentClass(new NameSpaceClass(getNamespaceName(),
				getNamespaceValue()));
		monStd.setMyJBICompo(this.createJBIElement(monJdbcBC));
		return monStd;
	}

	@Override
	public final String getNamespaceName() {
		return NAMESPACENAME;
	}

	@Override
	public final String getNamespaceValue() {
		return NAMESPACEVALUE;
	}

}
