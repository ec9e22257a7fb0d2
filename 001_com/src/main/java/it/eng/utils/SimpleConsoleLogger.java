/*
 * Implements ILogger with empty method bodies, so every message, status and throwable passed to
 * any of its five methods is discarded.
 */
package it.eng.utils;

public class SimpleConsoleLogger implements ILogger{

	public SimpleConsoleLogger() {
		
	}
	
	
	@Override
	public void error(String msg, Throwable exception) {
	}

	@Override
	public void info(String msg) {
	}

	@Override
	public void log(int status, String msg, Throwable exception) {
	}

	@Override
	public void warning(String msg) {
	}
	
	@Override
	public void warning(String msg, Throwable exception){
	}
	
}
