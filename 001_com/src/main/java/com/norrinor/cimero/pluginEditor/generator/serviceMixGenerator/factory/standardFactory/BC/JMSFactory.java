/*
 * Turns a JMS editor element into the ServiceMix model for a JMS binding component. createXMLModel
 * validates the element, fills an ActivationSpecClass with names and, in in-mep mode, a
 * destination service, then nests ComponentClass, StandardComponentClass and the StandardJMSClass
 * from createJBIElement. The mep flag from construction selects the endpoint role: a consumer
 * forwarding to the target of the first outgoing connection, or a provider with no destination.
 * Style, provider destination name and JNDI connection factory name are copied from the element
 * unchanged in both roles.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJMSClass;

public class JMSFactory extends BCStdFactory {

	/**
	 * This in-only exchange pattern URI is passed for both the consumer and the provider role.
	 */
	private static final String DEFINMEP ="http://www.w3.org/2004/08/wsdl/in-only";
	private static final String CONSUMER = "consumer";
	private static final String PROVIDER = "provider";
	public static final String NAMESPACENAME = "jms";
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/jms/1.0";

	public JMSFactory(NameSpaceClass nms, Boolean mepMode) {
		super(nms, mepMode);
	}

	public final String getNamespaceName() {
		return NAMESPACENAME;
	}

	public final String getNamespaceValue() {
		return NAMESPACEVALUE;
	}

	/**
	 * With isForce false, an element failing isValide(false) returns null. A null or non-JMS
	 * element, or a null namespace reference, throws instead.
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		JMS monJMS;
		if (getNamespaceRef() == null)
			throw new Exception("namespaceclass cannot be null");
		ActivationSpecClass myActi = null;
		if ((elt != null) && (elt instanceof JMS)) {
			// if model not represented good !
			if (!elt.isValide(false) && !isForce)
				return null;
			monJMS = (JMS) elt;
			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monJMS.getName());
			myActi.setServiceName(monJMS.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));

			// setDestinationService throws if no outgoing connection exists, before
			// createComponent runs.
			if (isInMepMode())
				this.setDestinationService(myActi, monJMS);
			myActi.setComponent(createComponent(monJMS));

			return myActi;
		} else
			throw new Exception("The generique cimero object is not valide");
	}

	/**
	 * The outer component uses the namespace reference, while the inner one uses the jms prefix
	 * and URI.
	 */
	private ComponentClass createComponent(JMS monJMS) throws Exception {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		monCompo.setMonComponentStandard(createStandardComponentMEP(monJMS));
		return monCompo;
	}

	private StandardComponentClass createStandardComponentMEP(JMS monJMS) throws Exception {

		StandardComponentClass monStd = new StandardComponentClass(new NameSpaceClass(getNamespaceName(),
				getNamespaceValue()));
		monStd.setMyJBICompo(this.createJBIElement(monJMS));
		return monStd;
	}

	/**
	 * Returns null for a non-JMS element. The element's own namespace comes from getNamespace,
	 * which returns the same "foo" pair for every element.
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		StandardJMSClass myJmsSM = null;
		GeneriqueCimeroModel destElt;
		if (elt instanceof JMS) {
			JMS myJMS = (JMS) elt;
			NameSpaceClass nmsMyJMS = getNamespace(myJMS);
			if (isInMepMode()) {
				// A missing first outgoing connection gives a null destination and leads to the
				// exception below.
				destElt = getDestination(elt);
				if (destElt != null) {
					NameSpaceClass destinationNms = getNamespace(destElt);

					// As consumer, the element's name is both its service name and endpoint name,
					// and the destination name and namespace say where messages go.
					myJmsSM = new StandardJMSClass(getNamespaceComponent(), myJMS.getName(), nmsMyJMS, myJMS.getName(),
							destElt.getName(), destinationNms, CONSUMER,DEFINMEP, myJMS.getStyle() , myJMS.getProviderDestinationName(), myJMS.getJndiConnectionFactoryName() );
				} else
					throw new Exception("The destination component of the " + myJMS.getName()
							+ " object doesn't exist");
			} else {
				// As provider, the destination name and namespace are null because the element is
				// the end of the route.
				myJmsSM = new StandardJMSClass(getNamespaceComponent(), myJMS.getName(), nmsMyJMS,myJMS.getName(), null , null, PROVIDER, DEFINMEP, myJMS.getStyle() , myJMS.getProviderDestinationName(), myJMS.getJndiConnectionFactoryName());
			}
		}
		return myJmsSM;
	}

}
