/*
 * Channel figure for screen output. It passes ScreenCanal.jpg as both the normal and the error
 * image, so an invalid drawing shows the same picture as a valid one.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation la figure d'ouput à l'écran
 *
 */
public class ScreenOutputFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"ScreenCanal.jpg";
	private static final String SERVERNAME = "myScreenOutput"; //$NON-NLS-1$	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_screen.jpg";
	/**
	 * Constructor
	 */
	public ScreenOutputFigure(){
		super(SERVERNAME, IMAGEPATH,IMAGEPATH, PATHTOICON);
	}
}
