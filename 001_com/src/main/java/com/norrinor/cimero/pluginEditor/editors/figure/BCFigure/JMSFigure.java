/*
 * Channel figure for a JMS server that passes fixed defaults: the label text, a gif normal image,
 * a jpg error image and an icon, all under the icons folder and joined with the platform file
 * separator.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de la figure JMS
 *
 */
public class JMSFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"JMSCanal.gif";	//$NON-NLS-1$
	private static final String IMAGEPATHERROR = "icons"+File.separator+"JMSCanal_error.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	private static final String SERVERNAME = "my JMS server";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_jms.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	/**
	 * Constructor
	 *
	 */
	public JMSFigure(){
		super(SERVERNAME, IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}

}
