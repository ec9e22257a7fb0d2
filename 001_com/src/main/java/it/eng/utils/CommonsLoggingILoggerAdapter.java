/*
 * Forwards each ILogger call to a wrapped commons-logging Log, passing message and exception on
 * unchanged.
 */
package it.eng.utils;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IStatus;

/**
 * This is an adapter of a commons-logging {@link Log} to {@link ILogger}.
 */
public class CommonsLoggingILoggerAdapter implements ILogger {

	private Log log;

	public CommonsLoggingILoggerAdapter(Log log) {
		this.log = log;
	}

	@Override
	public void error(String msg, Throwable exception) {
		log.error(msg, exception);
	}

	@Override
	public void info(String msg) {
		log.info(msg);
	}

	@Override
	public void log(int status, String msg, Throwable exception) {
		// Maps Eclipse IStatus severities: ERROR goes to error, WARNING to warn, and any other
		// value, such as INFO, OK or CANCEL, to info.
		if (status == IStatus.ERROR) {
			log.error(msg, exception);
		} else if (status == IStatus.WARNING) {
			log.warn(msg, exception);
		} else {
			log.info(msg, exception);
		}
	}

	@Override
	public void warning(String msg) {
		log.warn(msg);
	}

	@Override
	public void warning(String msg, Throwable exception) {
		log.warn(msg, exception);
	}
}
