/*
 * Static wrappers around JFace MessageDialog that open modal boxes under one fixed title and block
 * until closed; confirm returns true only when OK is pressed.
 */
package it.eng.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Message boxes of the plug-in.
 */
public class DialogUtils {

	private static final String TITLE = "VallaNex Plug-in";

	public static void information(Shell shell, String message) {
		MessageDialog.openInformation(shell, TITLE, message);
	}

	public static void warning(Shell shell, String message) {
		MessageDialog.openWarning(shell, TITLE, message);
	}

	public static void error(Shell shell, String message) {
		MessageDialog.openError(shell, TITLE, message);
	}

	public static boolean confirm(Shell shell, String message) {
		return MessageDialog.openConfirm(shell, TITLE, message);
	}
}
