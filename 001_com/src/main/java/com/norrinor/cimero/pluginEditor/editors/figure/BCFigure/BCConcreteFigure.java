/*
 * Concrete channel figure that takes the server name, both image paths and the icon path from its
 * caller rather than from fixed constants.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

/**
 * Implémentation du noeud Abstrait
 *
 */
public class BCConcreteFigure extends BCCimeroFigure {
	
	/**
	 * Constructor
	 */
	public BCConcreteFigure(String nameServeur,String figure,String errorFigure, String icon){
		super(nameServeur, figure, errorFigure, icon);
	}

}
