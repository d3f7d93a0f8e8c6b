/*
 * Constructing it installs the instance as the process-wide default uncaught-exception handler and
 * remembers the previous one. Each uncaught exception's stack trace is written through
 * Logger.writeFileLog and then passed on to that previous handler, if there was one.
 */
package cn.beldano.um2.toolKits;

import android.util.Log;

/**
 * Start-up hook: an uncaught exception is written to the log file before the default handler
 * ends the process.
 */
public final class AppInitializer implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public AppInitializer() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.writeFileLog(Log.getStackTraceString(ex));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
