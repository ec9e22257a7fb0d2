package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory;

import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.GenericServiceMixFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * Abstract implementation of the GeneriqueFactory Here every GeneriqueCimeroModel has a destination element and a nameSpace
 * assigned. This abstract classe provides functions to manipulate destination and namespace elements.
 * 
 */
public abstract class GeneriqueStandardFactory implements GenericServiceMixFactory, StandardComponentFactory {

	/**
	 * Constructor
	 */
	public GeneriqueStandardFactory() {

	}

	/**
	 * @return the prefix of the nameSpace
	 */
	public abstract String getNamespaceName();

	/**
	 * @return the uri of the nameSpace
	 */
	public abstract String getNamespaceValue();

	/**
	 * A component has a destination element a destinationNamespace and a name. set Setter function of the destination
	 * element/namespace/name.
	 */
	protected final void setDestinationService(ActivationSpecClass myActi, GeneriqueCimeroModel elt) throws Exception {
		// The destination is taken from the first outgoing connection, so a component built in mep
		// mode must have one; without it this throws.
		GeneriqueCimeroModel destElt = getDestination(elt);
		if (destElt != null) {
			NameSpaceClass usingNamespace = getNamespace(destElt);
			myActi.setDestinationService(destElt.getName(), usingNamespace);
		} else
			throw new Exception("the destination service of the mail component" + "cannot be find !");
	}

	/**
	 * Assign to the specified elt, his destinationElement according to its outgoing connections.
	 * 
	 * @param elt
	 *            : the elt we want to get his destination.
	 * @return the destinationElement of the specified elt
	 */
	public final GeneriqueCimeroModel getDestination(GeneriqueCimeroModel elt) {
		GeneriqueCimeroModel destElt = null;
		// Only the first outgoing connection is read and any others are ignored. No connections,
		// or a null first entry, give a null result.
		if (elt.getOutgoingConnections().size() != 0) {
			Connection firstConnection = (Connection) elt.getOutgoingConnections().get(0);
			if (firstConnection != null)
				destElt = firstConnection.getTarget();
		}

		return destElt;
	}

	/**
	 * Returns the generic namespace (http://servicemix.org/cheese), whatever the destination elt.
	 */
	public final NameSpaceClass getNamespace(GeneriqueCimeroModel destElt) {
		// Every element gets this same prefix and URI whatever is passed, so the service name set
		// in createXMLModel and destination references always share one namespace.
		return new NameSpaceClass("foo", "http://servicemix.org/cheese");
	}
}
