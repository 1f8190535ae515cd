/*
 * Watches the device's sensor angle and swaps the activity between landscape and reverse landscape
 * when the device is turned over.
 */
package com.solrolix.ph;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
	private Activity activity;

	public OrientationDetector(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// determine our orientation based on sensor response
		int lastOrientation = 0;

		// Each angle counts only within 10 degrees of a right angle; other readings return early.
		// An unknown reading of -1 falls under 10, so it maps to 0 and changes nothing.
		if (orientation > 350 || orientation < 10) {
			lastOrientation = 0;
		} else if (orientation > 80 && orientation < 100) {
			lastOrientation = 90;
		} else if (orientation > 170 && orientation < 190) {
			lastOrientation = 180;
		} else if (orientation > 260 && orientation < 280) {
			lastOrientation = 270;
		} else {
			// Consider it out of range and
			// don't force orientation
			return;
		}

		// Only 90 and 270 act, and only to flip between the two landscapes: 95 degrees while
		// LANDSCAPE is requested switches to REVERSE_LANDSCAPE.
		if (lastOrientation == 270) {
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (lastOrientation == 90) {
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
		}
	}
}
