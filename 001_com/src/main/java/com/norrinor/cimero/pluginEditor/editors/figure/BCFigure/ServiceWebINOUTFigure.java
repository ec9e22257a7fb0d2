/*
 * Web service channel figure using the same label, image and icon values as ServiceWebFigure, so
 * the two draw identically.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation de Service Web INOUT
 *
 */
public class ServiceWebINOUTFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"WSCanal.gif";
	private static final String IMAGEPATHERROR = "icons"+File.separator+"WSCanal_error.jpg";
	private static final String SERVERNAME = "my WebService";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_ws.jpg";
	
	
	public ServiceWebINOUTFigure() {
		super(SERVERNAME, IMAGEPATH,IMAGEPATHERROR, PATHTOICON);
	}

}
