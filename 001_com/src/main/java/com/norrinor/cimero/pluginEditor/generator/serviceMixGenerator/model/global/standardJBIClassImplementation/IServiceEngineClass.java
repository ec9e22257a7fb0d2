package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

/**
 * Marker interface
 *
 */
public interface IServiceEngineClass 
{
}
