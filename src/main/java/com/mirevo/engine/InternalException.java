/*
 * An unchecked engine exception that records its message in AppLog history when built and logs any
 * cause verbosely; the cause-only constructor records no history entry.
 */
package com.mirevo.engine;

public class InternalException extends RuntimeException {
	public InternalException(String message) {
		super(message);
		AppLog.addToHistory(message);
	}
	public InternalException(String message,Throwable throwable) {
		super(message,throwable);
		AppLog.addToHistory(message);
		AppLog.logVerbose(throwable);
	}
	public InternalException(Throwable throwable) {
		super(throwable);
		AppLog.logVerbose(throwable);
	}
}
