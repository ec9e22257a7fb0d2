/*
 * Holds the input and output port flags and the three image paths shared by channel figures.
 * refreshPort brings the flags in line with requested values, calling the inherited port add and
 * remove methods only when a flag changes. Subclasses read isInput to choose their layout and must
 * supply getFigureDimension.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import com.norrinor.cimero.pluginEditor.editors.figure.GeneriqueCimeroFigure;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class INOUTFigure extends GeneriqueCimeroFigure 
{
	
	private boolean input ;
	private boolean output;
	/**
	 * Each path starts empty until a subclass constructor sets it.
	 */
	private String pathToFigure = ""; //$NON-NLS-1$
	private String pathToErrorFigure = ""; //$NON-NLS-1$
	private String pathToIcon = ""; //$NON-NLS-1$
	
	public INOUTFigure() 
	{
		super();
		setInput(false);
		setOutput(false);
		
	}

	public abstract Dimension getFigureDimension();
	
	public final boolean isInput()
	{
		return input;
	}
	
	public final void setInput(boolean inputParam)
	{
		input = inputParam;
	}
	
	public final boolean isOutput()
	{
		return output;
	}
	
	public final void setOutput(boolean outputParam)
	{
		output = outputParam;
	}
	
	/**
	 * Additions run before removals. Example: with input true and output false, refreshPort(false,
	 * true) calls addDefaultOutput and sets output, then calls removeInput("input") and clears
	 * input; a second call with the same values does nothing.
	 */
	public final void refreshPort(boolean inputParam, boolean outputParam)
	{
		if ( inputParam && !isInput() )
		{
			addDefaultInput();
			setInput(true);
		}
		if ( outputParam && !isOutput() )
		{
			addDefaultOutput();
			setOutput(true);
		}
		if ( !inputParam && isInput() )
		{
			removeInput("input"); //$NON-NLS-1$
			setInput(false);
		}
		if ( !outputParam && isOutput() )
		{
			removeOutput("output"); //$NON-NLS-1$
			setOutput(false);
		}
		
	}

	public final String getPathToErrorFigure() {
		return pathToErrorFigure;
	}

	public final void setPathToErrorFigure(String pathToErrorFigureP) {
		this.pathToErrorFigure = pathToErrorFigureP;
	}

	public final String getPathToFigure() {
		return pathToFigure;
	}

	public final void setPathToFigure(String pathToFigureParam) {
		this.pathToFigure = pathToFigureParam;
	}

	public final String getPathToIcon() 
	{
		return pathToIcon;
	}

	public final void setPathToIcon(String pathToIconParam) 
	{
		this.pathToIcon = pathToIconParam;
	}
	
	
}
