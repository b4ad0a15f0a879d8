/*
 * Stand-in for the crash-report library's LogReporter (the library is not available here):
 * supplies the log text that goes with a crash report.
 */
package com.mirevo;

public abstract class LogReporter {
    public abstract String getLog();
}
