/*
 * Supplies a node figure whose paths are joined with File.separator, so the separator follows the
 * host platform.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class PeopleFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "people.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "people_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Only stored through setPathToIcon and returned by getPathToIcon; the constructor loads no
	 * image from it.
	 */
	private static final String PATHTOICON = "icons" + File.separator + "ico_people.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public PeopleFigure()
	{
        super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
