package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de la figure FTP
 *
 */
public class FTPFigure extends BCCimeroFigure {
	/**
	 * The normal image is a gif and the error image a jpg. Both are resolved through
	 * VallaNexPlugin relative to the plugin.
	 */
	private static final String IMAGEPATH = "icons"+File.separator+"FTPCanal.gif";	
	private static final String IMAGEPATHERROR = "icons"+File.separator+"FTPCanal_error.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	private static final String SERVERNAME = "my ftp server"; //$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_ftp.jpg";
	/**
	 * Constructor
	 */
	public FTPFigure(){
		// Takes no arguments; every FTP figure starts with these resources.
		super(SERVERNAME, IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
