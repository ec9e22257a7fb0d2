package it.eng.utils;

/**
 * Logging interface of the process model utilities.
 */
public interface ILogger {

	/**
	 * The other methods log at fixed levels; log takes its level from status.
	 */
	void error(String msg, Throwable exception);

	void info(String msg);

	/** status: an org.eclipse.core.runtime.IStatus severity */
	void log(int status, String msg, Throwable exception);

	void warning(String msg);

	void warning(String msg, Throwable exception);
}
