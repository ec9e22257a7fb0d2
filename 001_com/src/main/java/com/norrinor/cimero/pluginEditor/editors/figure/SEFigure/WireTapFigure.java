package com.norrinor.cimero.pluginEditor.editors.figure.SEFigure;

import java.io.File;

public class WireTapFigure extends SECimeroFigure 
{
	// images
	private static final String IMAGEPATH = "icons" + File.separator + "traceur.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String IMAGEPATHERROR = "icons" + File.separator + "traceur_error.gif"; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String PATHTOICON = "icons" + File.separator + "ico_tracer.jpg";  //$NON-NLS-1$//$NON-NLS-2$
	
	public WireTapFigure()
	{
		// The parent constructor already adds the default input and output. The bottom copy output
		// is added on top of them.
		super(IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
		
		// additional bottom output for the copy
		addOutputBottom("outputcopy");
	}
}
