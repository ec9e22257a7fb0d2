/*
 * Gives this node figure its three fixed resource paths; SECimeroFigure loads both images in its
 * constructor and throws RuntimeException if either cannot be found.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class AggregatorFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "aggregator.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "aggregator_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_aggregator.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public AggregatorFigure()
	{
		super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
