/*
 * Sets the resources of a node figure; getFigureDimension then derives the size from the last
 * image loaded, which is the error image.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class TransformeurFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "transformeur.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "transformeur_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_transformer.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public TransformeurFigure()
	{
		// The size becomes image width plus 30 (2 × RECTSIZE of 15) by image height; for example,
		// a 40×40 image gives 70×40.
		super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
