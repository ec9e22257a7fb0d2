/*
 * Builds the ServiceMix generation model for a file binding component from a FileBC editor
 * element. createXMLModel checks the namespace reference and the element, then fills an
 * ActivationSpecClass with the component and service names. In in-mep mode it also adds the
 * destination service. It then nests a ComponentClass whose StandardComponentClass wraps the
 * StandardFileClass from createJBIElement. The mep flag fixed at construction decides the role: an
 * "INPUT" file sends to the target of its first outgoing connection, while an "OUTPUT" file is
 * itself the service.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardFileClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

public class FileBCFactory extends BCStdFactory {

	public static final String NAMESPACENAME = "file";
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/file/1.0";

	public FileBCFactory(NameSpaceClass ref, Boolean mepMode) {
		super(ref, mepMode);
	}

	/**
	 * Returns null without error when elt is not a FileBC. In in-mep mode the destination is the
	 * target of the first outgoing connection, found by getDestination; if there is none, this
	 * throws.
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		StandardFileClass myFile = null;
		GeneriqueCimeroModel destElt;
		if (elt instanceof FileBC) {
			FileBC myFileBC = (FileBC) elt;
			if (isInMepMode()) {
				destElt = getDestination(elt);
				if (destElt != null) {
					NameSpaceClass destinationNms = getNamespace(destElt);
					// In input mode the service name and namespace are the destination's, while
					// the endpoint name stays the file element's own name.
					myFile = new StandardFileClass("INPUT", destElt.getName(), destinationNms,
							new NameSpaceClass(getNamespaceName(), getNamespaceValue()), myFileBC.getName(), myFileBC);
				} else
					throw new Exception("The destination component of the " + myFileBC.getName()
							+ " object doesn't exist");
			} else {
				// In output mode the file element is its own service, so its name serves as both
				// service name and endpoint name.
				NameSpaceClass nms = getNamespace(myFileBC);
				myFile = new StandardFileClass("OUTPUT", myFileBC.getName(), nms, new NameSpaceClass(
						getNamespaceName(), getNamespaceValue()), myFileBC.getName(), myFileBC);
			}
		}
		return myFile;
	}

	/**
	 * With isForce false, an element failing isValide(false) yields null rather than an exception.
	 * A null or non-FileBC element throws, as does a null namespace reference passed to the
	 * constructor.
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		FileBC monFileBC;
		if (getNamespaceRef() == null)
			throw new Exception("namespaceclass cannot be null");
		ActivationSpecClass myActi = null;
		if ((elt != null) && (elt instanceof FileBC)) {
			if (!elt.isValide(false) && !isForce)
				return null;
			monFileBC = (FileBC) elt;
			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monFileBC.getName());
			// The service namespace is always the fixed "foo" pair, the same one getNamespace
			// returns for any element.
			myActi.setServiceName(monFileBC.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));

			// setDestinationService throws when the element has no outgoing connection, so
			// generation stops before the component is built.
			if (isInMepMode())
				this.setDestinationService(myActi, monFileBC);
			myActi.setComponent(createComponent(monFileBC));

			return myActi;
		} else
			throw new Exception("The generique cimero object is not valide");
	}

	/**
	 * The outer component carries the namespace reference given to the constructor, while the
	 * inner standard component carries the file prefix and URI.
	 */
	private ComponentClass createComponent(FileBC monFileBC) throws Exception {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		monCompo.setMonComponentStandard(createStandardComponentMEP(monFileBC));
		return monCompo;
	}

	private StandardComponentClass createStandardComponentMEP(FileBC monFileBC) throws Exception {

		StandardComponentClass monStd = new StandardComponentClass(new NameSpaceClass(getNamespaceName(),
				getNamespaceValue()));
		monStd.setMyJBICompo(this.createJBIElement(monFileBC));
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
