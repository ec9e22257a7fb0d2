package com.norrinor.cimero.pluginEditor.utils.log;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes to the plug-in's Eclipse log (Error Log view), or to the console where no platform runs.
 */
public class CimeroLog
{
	private static final String PLUGIN_ID = "com.norrinor.cimero.pluginEditor"; //$NON-NLS-1$

	public static void errorLog(String msg, Throwable t)
	{
		log(IStatus.ERROR, msg, t);
	}

	public static void warningLog(String msg)
	{
		log(IStatus.WARNING, msg, null);
	}

	public static void warningLog(String msg, Throwable t)
	{
		log(IStatus.WARNING, msg, t);
	}

	public static void infoLog(String msg)
	{
		log(IStatus.INFO, msg, null);
	}

	/** The plug-in's bundle, or null where no platform runs (plain JUnit). */
	public static Bundle getBundle()
	{
		// Outside a running OSGi platform, such as a plain JUnit run, this call may fail. Any
		// Throwable is caught, linkage errors included, so logging falls back to the console.
		try
		{
			return Platform.getBundle(PLUGIN_ID);
		} catch (Throwable e)
		{
			return null;
		}
	}

	public static void log(int severity, String msg, Throwable t)
	{
		Bundle bundle = getBundle();
		if (bundle != null)
		{
			Platform.getLog(bundle).log(new Status(severity, PLUGIN_ID, msg, t));
		}
		else
		{
			// Any severity other than ERROR or WARNING is printed as INFO, including OK and
			// CANCEL.
			System.err.println(severity == IStatus.ERROR ? "ERROR " + msg //$NON-NLS-1$
					: severity == IStatus.WARNING ? "WARNING " + msg : "INFO " + msg); //$NON-NLS-1$ //$NON-NLS-2$
			if (t != null)
			{
				t.printStackTrace();
			}
		}
	}
}
