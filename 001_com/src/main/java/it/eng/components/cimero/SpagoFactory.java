/*
 * Turns a SpagoComponent into an activation spec for the generated configuration. createXMLModel
 * fills names, namespace and destination, then attaches a component whose bean carries one fixed
 * masterConfigResource property.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * spago component factory description
 */
public class SpagoFactory extends SELWFactory {

	/**
	 * the class of spago component.
	 */
	private final static String CLASS = "it.eng.spago.servicemix.components.SpagoComponent";
	
	/**
	 * 
	 * @param ref
	 *            the project namespace
	 */
	public SpagoFactory(NameSpaceClass ref) {
		super(ref);
	}

	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt,
			Boolean force) throws Exception {
		ActivationSpecClass myActi = null;
		// Throws unless the element is a SpagoComponent that is valid or forced; a SpagoComponent
		// is valid only when its name is not empty.
		if (elt != null && elt instanceof SpagoComponent && (elt.isValide(false) || force)) {

			SpagoComponent monTrfs = (SpagoComponent) elt;
			myActi = new ActivationSpecClass();

			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monTrfs.getName());
			// The service name uses the component's name under a fixed prefix and namespace.
			myActi.setServiceName(monTrfs.getName(), new NameSpaceClass("foo",
					"http://servicemix.org/cheese"));
			setDestinationService(myActi, elt);
			ComponentClass myCompo = createComponent(monTrfs);
			myActi.setComponent(myCompo);
		} else
			throw new Exception(
					"The generique cimero object is not valide");
		return myActi;
	}

	private ComponentClass createComponent(SpagoComponent monTrfs) {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		LWBeanClass monB = createBeanTransformeur(monTrfs);
		monCompo.setMonBean(monB);
		return monCompo;
	}

	private LWBeanClass createBeanTransformeur(SpagoComponent monTrfs) {
		LWBeanClass myBean = new LWBeanClass(CLASS);
		// The configuration location is fixed; nothing from the component is copied onto the bean.
		myBean.addProperty(createProperty("masterConfigResource", "classpath:conf/spago/master.xml"), "");
		return myBean;
	}

}
