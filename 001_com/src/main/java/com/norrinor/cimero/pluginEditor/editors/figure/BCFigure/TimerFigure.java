/*
 * Timer channel figure whose fixed label, normal image, error image and icon paths all sit under
 * the icons folder, with both images as jpg files.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de la figure Timer
 *
 */
public class TimerFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"TimerCanal.jpg";
	private static final String IMAGEPATHERROR = "icons"+File.separator+"TimerCanal_error.jpg";
	private static final String SERVERNAME = "my timer";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_timer.jpg";
	/**
	 * Constructor
	 *
	 */
	public TimerFigure(){
		super(SERVERNAME, IMAGEPATH,IMAGEPATHERROR, PATHTOICON);
	}
}
