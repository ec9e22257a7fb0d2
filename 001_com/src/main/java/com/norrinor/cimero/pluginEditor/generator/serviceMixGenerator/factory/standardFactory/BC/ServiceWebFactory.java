/*
 * Converts a ServiceWeb editor element into the ServiceMix model for an HTTP binding component.
 * createXMLModel validates the element, fills an ActivationSpecClass and, in in-mep mode, its
 * destination service. It then nests ComponentClass and StandardComponentClass around the
 * StandardHttpClass built by createJBIElement. In createJBIElement, the mep flag from construction
 * picks a consumer or provider role, and the element's own mep text picks the WSDL exchange
 * pattern URI. SSL and client authentication settings are copied only for consumers.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardHttpClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

public class ServiceWebFactory extends BCStdFactory {

	private static final String DEFINOUTMEP = "http://www.w3.org/2004/08/wsdl/in-out";
	private static final String DEFINMEP = "http://www.w3.org/2004/08/wsdl/in-only";
	private static final String DEFOUTMEP = "http://www.w3.org/2004/08/wsdl/out-only";
	private static final String CONSUMER = "consumer";
	private static final String PROVIDER = "provider";
	public static final String NAMESPACENAME = "http";
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/http/1.0";

	public ServiceWebFactory(NameSpaceClass ref, Boolean mepMode) {
		super(ref, mepMode);
	}

	/**
	 * Returns null for a non-ServiceWeb element.
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		StandardHttpClass myHttp = null;
		GeneriqueCimeroModel destElt;
		if (elt instanceof ServiceWeb) {
			ServiceWeb monSW = (ServiceWeb) elt;
			// The role follows the construction flag alone: true gives consumer, false gives
			// provider.
			String role = null;
			if (isInMepMode())
				role = CONSUMER;
			else
				role = PROVIDER;
			// getMep must return non-null here because equalsIgnoreCase is called on it. The
			// mapping ignores case: "input" gives the in-only URI, "Output" the out-only URI, and
			// any other text, such as "in-out", the in-out URI.
			String mep = monSW.getMep();
			if (mep.equalsIgnoreCase("INPUT"))
				mep = DEFINMEP;
			else if (mep.equalsIgnoreCase("OUTPUT"))
				mep = DEFOUTMEP;
			else
				mep = DEFINOUTMEP;

			// Since role was derived from isInMepMode, this branch is the in-mep case and needs
			// the target of the first outgoing connection.
			if (role.equalsIgnoreCase(CONSUMER)) {
				destElt = getDestination(elt);
				if (destElt != null) {
					NameSpaceClass destinationNms = getNamespace(destElt);
					// The destination supplies the service name and namespace, while the element's
					// name, host address and SOAP request flag, version and action fill the
					// endpoint.
					myHttp = new StandardHttpClass(mep, destElt.getName(), destinationNms, new NameSpaceClass(
							getNamespaceName(), getNamespaceValue()), monSW.getName(), role, monSW.getHostNameAdress(),
							monSW.isSoapRequest(), monSW.getSoapVersion(), monSW.getSoapAction());
					// The keystore fields are set only when SSL is requested. The truststore
					// fields are set only when client authentication is optional or mandatory as
					// well.
					if (monSW.isSslRequested()) {
						myHttp.setSslEnabled(true);
						myHttp.setSslKeyStore(monSW.getKeyStore());
						myHttp.setSslkeystorePassword(monSW.getKeyStorePass());
						myHttp.setSslkeyStoreType(monSW.getKeyStoreType());
						if (monSW.isClientAuthenticationOptionalOrMandatory()) {
							myHttp.setSslTrustStore(monSW.getTrustStore());
							myHttp.setSslTrustStorePassword(monSW.getTrustStorePass());
							myHttp.setSslTrustStoreType(monSW.getTrustStoreType());

							// Both flags are reset to false first. Optional then sets only want,
							// and mandatory sets both. If both checks report true, mandatory wins
							// because it runs last.
							myHttp.setWantClientAuth(false);
							myHttp.setNeedClientAuth(false);
							if (monSW.isClienAuthenticationOptional()) {
								myHttp.setWantClientAuth(true);
								myHttp.setNeedClientAuth(false);
							}
							if (monSW.isClienAuthenticationMandatory()) {
								myHttp.setWantClientAuth(true);
								myHttp.setNeedClientAuth(true);
							}

						}

					}
				} else
					throw new Exception("The destination component of the " + monSW.getName()
							+ " object doesn't exist");
			} else {
				// As provider, the element is its own service, and no SSL settings are applied on
				// this path.
				NameSpaceClass nms = getNamespace(monSW);
				myHttp = new StandardHttpClass(mep, monSW.getName(), nms, new NameSpaceClass(getNamespaceName(),
						getNamespaceValue()), monSW.getName(), role, monSW.getHostNameAdress(), monSW.isSoapRequest(),
						monSW.getSoapVersion(), monSW.getSoapAction());
			}
			// Runs for both roles, after myHttp has been assigned in either branch.
			myHttp.setCreatedByPipeline(monSW.isCreatedByPipeline());
		}
		return myHttp;
	}

	/**
	 * With isForce false, an element failing isValide(false) returns null. A null or
	 * non-ServiceWeb element, or a null namespace reference, throws.
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		ServiceWeb monWS;
		if (getNamespaceRef() == null)
			throw new Exception("namespaceclass cannot be null");
		ActivationSpecClass myActi = null;
		if ((elt != null) && (elt instanceof ServiceWeb)) {
			// if model not represented good !
			if (!elt.isValide(false) && !isForce)
				return null;
			monWS = (ServiceWeb) elt;
			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monWS.getName());
			myActi.setServiceName(monWS.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));

			// setDestinationService throws without an outgoing connection, before createJBIElement
			// would hit the same check.
			if (isInMepMode())
				this.setDestinationService(myActi, monWS);
			myActi.setComponent(createComponent(monWS));

			return myActi;
		} else
			throw new Exception("The generique cimero object is not valide");
	}

	/**
	 * The outer component uses the namespace reference, while the inner standard component uses
	 * the http prefix and URI.
	 */
	private ComponentClass createComponent(ServiceWeb monWS) throws Exception {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		monCompo.setMonComponentStandard(createStandardComponentMEP(monWS));
		return monCompo;
	}

	private StandardComponentClass createStandardComponentMEP(ServiceWeb monWS) throws Exception {

		StandardComponentClass monStd = new StandardComponentClass(new NameSpaceClass(getNamespaceName(),
				getNamespaceValue()));
		monStd.setMyJBICompo(this.createJBIElement(monWS));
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
