// Stand-in for the crash reporter's (shrunk) entry point: calls the registered callback on an uncaught exception, then hands it on; nothing is reported.
package com.a.a;

import android.content.Context;

public class b {

	private static p callback;
	private static Thread.UncaughtExceptionHandler previous;
	private static boolean started;

	// Starts catching uncaught exceptions; the key is accepted and not used.
	public static synchronized void a(Context context, String apiKey) {
		if (started) {
			return;
		}
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				handle(thread, error);
			}
		});
		started = true;
	}

	// Registers the callback told about a crash.
	public static synchronized void a(p newCallback) {
		callback = newCallback;
	}

	// Stops: puts the previous handler back and drops the callback.
	public static synchronized void b() {
		if (started) {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			previous = null;
			started = false;
		}
		callback = null;
	}

	private static void handle(Thread thread, Throwable error) {
		p current;
		Thread.UncaughtExceptionHandler next;
		synchronized (b.class) {
			current = callback;
			next = previous;
		}
		try {
			if (current != null) {
				current.onServiceStopped();
			}
		} catch (Throwable ignored) {
			// The original exception is what gets handed on.
		} finally {
			if (next != null) {
				next.uncaughtException(thread, error);
			}
		}
	}
}
