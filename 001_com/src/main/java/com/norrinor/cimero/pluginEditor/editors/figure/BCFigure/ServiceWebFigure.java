/*
 * Web service channel figure that passes a fixed label, a gif normal image, a jpg error image and
 * icon paths under the icons folder.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de Service Web
 *
 */
public class ServiceWebFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"WSCanal.gif";
	private static final String IMAGEPATHERROR = "icons"+File.separator+"WSCanal_error.jpg";
	private static final String SERVERNAME = "my WebService";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_ws.jpg";
	/**
	 * Constructor
	 *
	 */
	public ServiceWebFigure(){
		super(SERVERNAME, IMAGEPATH,IMAGEPATHERROR, PATHTOICON);
	}
}
