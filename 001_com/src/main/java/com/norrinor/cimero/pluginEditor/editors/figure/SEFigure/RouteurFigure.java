/*
 * Declares a node figure that only picks its images; layout, default ports and validity switching
 * come from SECimeroFigure.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class RouteurFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "router.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Loaded at construction along with the normal image, so a missing file makes construction
	 * fail even if the figure never becomes invalid.
	 */
	private static final String IMAGEPATHERROR = "icons" + File.separator + "router_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_router.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public RouteurFigure()
	{
        super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
