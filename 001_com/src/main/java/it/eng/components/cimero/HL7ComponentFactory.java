/*
 * Turns an HL7Component into an activation spec for the generated configuration, with a bean that
 * carries its transformation name, type and class. createXMLModel checks the element, fills names,
 * namespace and destination, then builds the component and its bean through createComponent and
 * createBeanTransformeur.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * HL7 component factory description
 */
public class HL7ComponentFactory extends SELWFactory {


	/**
	 * the class of the HL7 component.
	 */
	public final static String CLASS = "it.eng.dorsale.sanita.HL7Component";
	
	/**
	 * Property names written on the generated bean.
	 */
	public  static String TRANSFORMATION_NAME = "transformationName";
	public  static String TRANSFORMATION_CLASS= "transformationClass";
	public  static String TRANSFORMATION_TYPE = "transformationType";
	
	
	/**
	 * 
	 * @param ref
	 *            the project namespace
	 */
	public HL7ComponentFactory(NameSpaceClass ref) {
		super(ref);
	}

	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt,
			Boolean force) throws Exception {
		ActivationSpecClass myActi = null;
		// Throws unless the element is an HL7Component that is valid or forced.
		if (elt != null && elt instanceof HL7Component && (elt.isValide(false) || force)) {

			HL7Component monHL7 = (HL7Component) elt;
			myActi = new ActivationSpecClass();

			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monHL7.getName());
			myActi.setServiceName(monHL7.getName(), new NameSpaceClass("foo",
					"http://servicemix.org/cheese"));
			setDestinationService(myActi, elt);
			ComponentClass myCompo = createComponent(monHL7);
			myActi.setComponent(myCompo);
		} else
			throw new Exception(
					"The generique cimero object is not valide");
		return myActi;
	}

	private ComponentClass createComponent(HL7Component monHL7) {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		LWBeanClass monB = createBeanTransformeur(monHL7);
		monCompo.setMonBean(monB);
		return monCompo;
	}

	/**
	 * Needs the component's maps already built, since the class is looked up in them.
	 */
	private LWBeanClass createBeanTransformeur(HL7Component monHL7) {
		LWBeanClass myBean = new LWBeanClass(CLASS);
		myBean.addProperty(createProperty(TRANSFORMATION_NAME, monHL7.getTransformationName()), "");
		myBean.addProperty(createProperty(TRANSFORMATION_TYPE, monHL7.getTransformationType()), "");
		myBean.addProperty(createProperty(TRANSFORMATION_CLASS, monHL7.getTransformationClass()), "");
		return myBean;
	}

}
