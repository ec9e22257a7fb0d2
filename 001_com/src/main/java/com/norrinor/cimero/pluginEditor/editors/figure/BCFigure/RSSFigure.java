/*
 * Channel figure for an RSS flow that passes fixed defaults: the label text, a gif normal image, a
 * jpg error image and an icon, all under the icons folder and joined with the platform file
 * separator.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de la figure RSS
 *
 */
public class RSSFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"RSSCanal.gif";	//$NON-NLS-1$
	private static final String IMAGEPATHERROR = "icons"+File.separator+"RSSCanal_error.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	private static final String SERVERNAME = "my RSS flow";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_rss.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	/**
	 * Constructor
	 *
	 */
	public RSSFigure(){
		super(SERVERNAME, IMAGEPATH,IMAGEPATHERROR, PATHTOICON);
	}
}
