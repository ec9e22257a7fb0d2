package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * A factory for creating generic groovy component elements.
 */
public class GenericGroovyFactory extends SELWFactory {

	/** The class of the activationSpec. */
	public static final String CLASS = "org.apache.servicemix.components.groovy.GroovyComponent";

	/** The For the resource. */
	private static final String GROOVYRESOURCE = "script";

	/**
	 * Instantiates a new GroovyFactory.
	 * 
	 * @param ref
	 *            the NameSpaceClass ref.
	 */
	public GenericGroovyFactory(final NameSpaceClass ref) {
		super(ref);
	}

	/**
	 * Get AciationSpecClass from GenerqiueCimeroModel.
	 * 
	 * @param elt
	 *            The generiqueCimeroModel to convert.
	 * @param force
	 *            if true don't throw exception on invalid model.
	 * @return the AciationSpecClass.
	 * @throws Exception
	 *             if the model is not a valid groovy component.
	 */
	public final ActivationSpecClass createXMLModel(final GeneriqueCimeroModel elt,
			final Boolean force) throws Exception {

		ActivationSpecClass myActi = null;

		// When force is true, an invalid model is converted anyway, but elt must still be a
		// GenericGroovyComponent or an exception is thrown.
		if ((elt != null) && (elt instanceof GenericGroovyComponent) && (elt.isValide(false) || force)) {
			GenericGroovyComponent monTrfs = (GenericGroovyComponent) elt;

			myActi = new ActivationSpecClass();
			myActi.setNameSpaceRef(this.getNamespaceRef());
			myActi.setComponentName(monTrfs.getName());

			// Every service gets the same fixed "foo" namespace, whatever the factory's namespace
			// is.
			myActi.setServiceName(monTrfs.getName(), new NameSpaceClass("foo",
					"http://servicemix.org/cheese"));

			/* check if activation service is bind to a destination */

			this.setDestinationService(myActi, elt);

			ComponentClass myCompo = createComponent(monTrfs);
			myActi.setComponent(myCompo);
		} else {
			throw new Exception("The generique cimero object is not valide");
		}
		return myActi;
	}

	/**
	 * Convert the Transforme model object to ComponentClass.
	 * 
	 * @param monTrfs
	 *            the TransformeModel model object.
	 * @return The converted ComponentClass.
	 */
	private ComponentClass createComponent(final GenericGroovyComponent monTrfs) {
		ComponentClass monCompo = new ComponentClass(this.getNamespaceRef());
		/* add the bean attribut */
		LWBeanClass monB = createBeanTransformeur(monTrfs);
		monCompo.setMonBean(monB);
		return monCompo;
	}

	/**
	 * Convert the TransformeComponent model object to LWBeanClass.
	 * 
	 * @param monTrfs
	 *            the TransformeComponent.
	 * @return the converted LWBeanClass
	 */
	private LWBeanClass createBeanTransformeur(final GenericGroovyComponent monTrfs) {
		/* bean attribut */
		LWBeanClass myBean = new LWBeanClass(CLASS);

		String relativePath = null;
		String originalResourcePath = monTrfs.getGroovyPath();
		if (originalResourcePath.startsWith("file:")) {
			relativePath = originalResourcePath.substring("file:".length());
		} else {
			// Any path without "file:" is treated as carrying the "project:" prefix, and its first
			// 8 characters are dropped.
			relativePath = originalResourcePath.substring("project:".length());
		}

		// keep only the file name, the script is resolved from the classpath
		relativePath = relativePath.replace("\\", "/");
		// With "file:C:\scripts\a.groovy", stripping gives "C:\scripts\a.groovy", which becomes
		// "C:/scripts/a.groovy" and then "a.groovy". A path whose only slash is at index 0, such
		// as "/a.groovy", keeps that slash.
		if (relativePath.lastIndexOf("/") > 0) {
			relativePath = relativePath.substring(relativePath.lastIndexOf("/") + 1);
		}

		// The bean finds the script on the classpath, so the file must be copied there under this
		// bare name.
		String classPathStyleResource = "classpath:" + relativePath;
		myBean.addProperty(createProperty(GROOVYRESOURCE, classPathStyleResource), "");
		return myBean;
	}
}
