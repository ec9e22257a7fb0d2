/*
 * Binds one node figure type to its normal, error and icon resources through the three-argument
 * SECimeroFigure constructor.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class PipelineFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "enrichisseur.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "enrichisseur_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_enrichisseur.jpg";  //$NON-NLS-1$ //$NON-NLS-2$	
	
	public PipelineFigure()
	{
		// Argument order matters: normal image, error image, then icon; swapping the first two
		// would show the error image while valid.
		super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
