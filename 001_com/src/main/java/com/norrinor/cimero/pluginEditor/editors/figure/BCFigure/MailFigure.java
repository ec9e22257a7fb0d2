/*
 * Channel figure for a mail server that passes fixed defaults: the label text, a gif normal image,
 * a jpg error image and an icon, all under the icons folder and joined with the platform file
 * separator.
 */
package com.norrinor.cimero.pluginEditor.editors.figure.BCFigure;

import java.io.File;

/**
 * Implémentation la figure Mail
 *
 */
public class MailFigure extends BCCimeroFigure {
	private static final String IMAGEPATH = "icons"+File.separator+"MailCanal.gif";	//$NON-NLS-1$
	private static final String IMAGEPATHERROR = "icons"+File.separator+"MailCanal_error.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	private static final String SERVERNAME = "my mail server";	//$NON-NLS-1$
	private static final String PATHTOICON = "icons"+File.separator+"ico_mail.jpg";	//$NON-NLS-1$	//$NON-NLS-1$
	/**
	 * Constructor
	 */
	public MailFigure(){
		super(SERVERNAME, IMAGEPATH, IMAGEPATHERROR, PATHTOICON);
	}
}
