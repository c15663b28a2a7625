/*
 * Adapts Velocity's LogChute to android.util.Log under the tag "Velocity", mapping each engine
 * level to the nearest Android log level.
 */
package com.dalmerex.velocity;

import android.util.Log;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

public class VelocityLogger implements LogChute {

	private static final String tag = "Velocity";

	@Override
	public void init(RuntimeServices runtimeServices) throws Exception {
		// Nothing to do
	}

	@Override
	public boolean isLevelEnabled(int level) {
		// Only levels above DEBUG_ID, which are info, warn and error, are reported as enabled.
		return level > DEBUG_ID;
	}

	@Override
	public void log(int level, String message) {
		// Trace has no Android counterpart, so it goes to debug; unknown levels are dropped.
		switch (level) {
		case TRACE_ID: Log.d(tag, message); break;
		case DEBUG_ID: Log.d(tag, message); break;
		case INFO_ID: Log.i(tag, message); break;
		case WARN_ID: Log.w(tag, message); break;
		case ERROR_ID: Log.e(tag, message); break;
		}
	}

	@Override
	public void log(int level, String message, Throwable e) {
		switch (level) {
		case TRACE_ID: Log.d(tag, message, e); break;
		case DEBUG_ID: Log.d(tag, message, e); break;
		case INFO_ID: Log.i(tag, message, e); break;
		case WARN_ID: Log.w(tag, message, e); break;
		case ERROR_ID: Log.e(tag, message, e); break;
		}
	}
}
