/*
 * Checks that OrientationDetector flips the requested orientation between the two landscapes
 * according to the sensor angle. turn builds a fresh activity, sets the starting orientation,
 * feeds in one angle and reads back the result.
 */
package com.solrolix.ph;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationDetectorTest {
	private int turn(int requested, int angle) {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		activity.setRequestedOrientation(requested);
		new OrientationDetector(activity).onOrientationChanged(angle);
		return activity.getRequestedOrientation();
	}

	@Test
	public void turnsBetweenLandscapes() {
		// An angle of 272 turns reverse landscape into landscape, and 88 turns landscape into
		// reverse landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				turn(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 272));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 88));
	}

	@Test
	public void angleOutOfRangeChangesNothing() {
		// An angle of 240 is expected to change nothing.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				turn(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 240));
	}
}
