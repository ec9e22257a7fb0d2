package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/**
 * This interface allows creation of ActivationSpecClass objects, from GeneriqueCimeroModels representing Basic
 * Component.
 * 
 */
public interface StandardComponentFactory {

    /**
     * The method to generate the standardjbicomponent of an activationSpecClass.
     * 
     * @param (GeneriqueCimeroModel elt
     * @return A object {@link StandardJBIClass}
     * @throws Exception
     */
    public StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception;

}
