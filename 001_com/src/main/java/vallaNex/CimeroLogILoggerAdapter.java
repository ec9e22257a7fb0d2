/*
 * Forwards each ILogger call unchanged to the matching static CimeroLog method, so code that needs
 * an ILogger, such as the process-model utilities set up by the plugin, writes to the same log.
 */
package vallaNex;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.utils.ILogger;

/**
 * This is an adapter of {@link CimeroLog} to be compatible with {@link it.eng.utils.ILogger}.
 *
 */
public class CimeroLogILoggerAdapter implements ILogger {

	@Override
	public void error(String message, Throwable error) {
		CimeroLog.errorLog(message, error);
	}

	@Override
	public void info(String message) {
		CimeroLog.infoLog(message);
	}

	@Override
	public void log(int level, String message, Throwable throwable) {
		CimeroLog.log(level, message, throwable);
	}

	@Override
	public void warning(String message) {
		CimeroLog.warningLog(message);
	}

	@Override
	public void warning(String message, Throwable throwable) {
		CimeroLog.warningLog(message, throwable);
	}

}
