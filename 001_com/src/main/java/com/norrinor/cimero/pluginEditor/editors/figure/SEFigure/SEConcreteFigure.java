package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

/**
 * 
 *  classe permettant de spécialiser le comportement de la figure pour les entités de chaine d'enrichissement
 *
 */
public class SEConcreteFigure extends SECimeroFigure
{
	/**
	 * @param figure
	 * @param errorFigure
	 * @param icon
	 */
	public SEConcreteFigure(String figure, String errorFigure, String icon)
	{
		// The paths are supplied by the caller instead of by fixed constants, so one class can
		// serve any entity.
		super(figure, errorFigure, icon);
	}
}
