package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

/**
 * Interface used to mark binding component class
 *
 */
public interface IBindingComponentClass 
{
}
