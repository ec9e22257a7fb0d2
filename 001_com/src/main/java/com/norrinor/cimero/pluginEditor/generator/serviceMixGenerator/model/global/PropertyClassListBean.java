package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global;

/**
 * Marks a property whose value is a list of beans.
 */
public interface PropertyClassListBean {
}
