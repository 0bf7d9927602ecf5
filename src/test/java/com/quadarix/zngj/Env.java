/*
 * Shared by the activity tests. server() starts one BusServer for the whole JVM and publishes its
 * URL through the zngj.server and zngj.log system properties. serverDown swaps the net library's
 * static instance so that requests fail. waitFor and settle drive Robolectric's paused main looper
 * while real background threads finish their work.
 */
package com.quadarix.zngj;

import android.os.Looper;

import com.quadarix.zngj.network.ItotemNetLib;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import transit.server.BusServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one bus server replacement for the run, and waiting on the app's tasks. */
public final class Env {

	private static BusServer server;

	/** The server, started on a free port on first use, with the app pointed at it. */
	public static synchronized BusServer server() throws Exception {
		if (server == null) {
			// Port 0 lets the OS pick a free port, so no port number is fixed in the tests.
			server = BusServer.start(0);
			System.setProperty("zngj.server", server.baseUrl());
			System.setProperty("zngj.log", server.baseUrl() + "content/saveLog.do");
		}
		return server;
	}

	/**
	 * Runs the body with the server down for the app. The shared server stays up: the app's
	 * singleton ItotemNetLib is swapped for a fresh one built while zngj.server names a closed
	 * port, and put back afterwards.
	 */
	public static void serverDown(Callable<Void> body) throws Exception {
		Field lib = ItotemNetLib.class.getDeclaredField("mLib");
		lib.setAccessible(true);
		Object shared = lib.get(null);
		String url = System.getProperty("zngj.server");
		ServerSocket s = new ServerSocket(0);
		// Binding port 0 and closing the socket at once yields a port that nothing listens on, so
		// connections to it are refused.
		int port = s.getLocalPort();
		s.close();
		// Clearing the static field makes the next getInstance build a new library, which reads
		// the changed property.
		lib.set(null, null);
		System.setProperty("zngj.server", "http://127.0.0.1:" + port + "/client/");
		try {
			body.call();
		} finally {
			System.setProperty("zngj.server", url);
			lib.set(null, shared);
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs the main-looper messages that background tasks have posted so far; the
			// sleep gives those threads time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** Runs the main looper for a while, for things that must not happen. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs anything posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
