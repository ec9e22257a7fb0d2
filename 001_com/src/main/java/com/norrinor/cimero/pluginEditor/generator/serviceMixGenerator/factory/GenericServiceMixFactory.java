package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;

/**
 * A factory turns one diagram element into its activation spec.
 */
public interface GenericServiceMixFactory {

	/**
	 * @param elt the diagram element
	 * @param isForce generate even if the element is not valid
	 * @return the activation spec, or null when the element is not valid and isForce is false
	 */
	public ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception;
}
