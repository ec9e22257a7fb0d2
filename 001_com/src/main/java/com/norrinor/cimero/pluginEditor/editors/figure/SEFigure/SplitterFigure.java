/*
 * Provides a node figure whose default input and output are added by SECimeroFigure, with its own
 * images.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class SplitterFigure extends SECimeroFigure
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "splitter.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "splitter_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_splitter.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public SplitterFigure()
	{
        // Both images are created here through the plugin's image descriptor and are released only
        // by disposeImages.
        super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
