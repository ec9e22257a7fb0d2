/*
 * Sets the image set for this node figure; at first only the normal image is shown.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class MessageFilterFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "messageFilter.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Takes the place of the normal image whenever setValideDraw(false) is called, and is swapped
	 * out again by setValideDraw(true).
	 */
	private static final String IMAGEPATHERROR = "icons" + File.separator + "messageFilter_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_messageFilter.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public MessageFilterFigure()
	{
        super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
