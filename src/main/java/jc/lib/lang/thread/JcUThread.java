package jc.lib.lang.thread;

import java.io.PrintStream;

public class JcUThread {
	/**
	 * Prints the stack trace of the place that calls this method.
	 */
	public static void printHere(final PrintStream pStream) {
		final StackTraceElement[] trace = new Throwable().getStackTrace();
		for (int i = 1; i < trace.length; i++) {
			pStream.println("\tat " + trace[i]);
		}
	}
}
