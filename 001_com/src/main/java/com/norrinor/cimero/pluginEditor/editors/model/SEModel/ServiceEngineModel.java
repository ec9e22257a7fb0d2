package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;

/**
 * Super class of ServiceEngine model
 */
public abstract class ServiceEngineModel extends GeneriqueCimeroModel {

	/**
	 * UID of the model
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public ServiceEngineModel(String name, int nbOutputs, int nbInputs) {
		// Arguments are passed on in this order, so subclasses must list outputs before inputs.
		super(name, nbOutputs, nbInputs);
	}

	/**
	 * {@inheritDoc}
	 */
	final public boolean isInput() {
		// Every service engine accepts incoming connections; subclasses cannot override this.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	final public boolean isOutput(){
		// Every service engine can have outgoing connections as well.
		return true;
	}
	
}
