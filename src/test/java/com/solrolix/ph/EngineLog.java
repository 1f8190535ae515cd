/*
 * Lets tests wait for engine calls made on the main looper or on the GL thread, both of which land
 * in Engine.CALLS.
 */
package com.solrolix.ph;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import engine.Engine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Reads what the engine stand-in received, running the main looper while it waits. */
public class EngineLog {
	public static boolean received(String line) throws InterruptedException {
		// Idles the main looper before each check so that posted answers run; after about 5 s it
		// returns false for the caller to assert.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Engine.CALLS.contains(line)) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Returns once every event queued on the view's GL thread before it has run. */
	public static void flush(GLSurfaceView view) throws InterruptedException {
		// Runs main-thread work first, so that any GL events it queues come before the marker.
		shadowOf(Looper.getMainLooper()).idle();
		final CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		// On a 5 s timeout, flush returns anyway.
		done.await(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
