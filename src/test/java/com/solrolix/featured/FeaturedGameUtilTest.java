/*
 * Checks FeaturedGameUtil after init with a plain Activity: whether a package is installed, and
 * opening a package's store page, or showing a toast when nothing can open it.
 */
package com.solrolix.featured;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturedGameUtilTest {
	private Activity activity;

	@Before
	public void init() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		FeaturedGameUtil.init(activity);
	}

	@Test
	public void isInstallAnswersOneOrZero() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.Game";
		shadowOf(activity.getPackageManager()).installPackage(info);
		// The installed name differs in case, yet isInstall is expected to answer 1, so the lookup
		// ignores case.
		assertEquals(1, FeaturedGameUtil.isInstall("com.example.game"));
		assertEquals(0, FeaturedGameUtil.isInstall("com.example.none"));
	}

	@Test
	public void openGooglePlayStartsTheMarket() {
		FeaturedGameUtil.openGooglePlay("com.example.game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent carries the market details URI for the package.
		assertEquals("market://details?id=com.example.game", intent.getDataString());
	}

	@Test
	public void openGooglePlayWithoutAStoreShowsTheToast() {
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no installed activity handles.
		shadowOf(activity.getApplication()).checkActivities(true);
		FeaturedGameUtil.openGooglePlay("com.example.game");
		// Runs the main looper so that a toast posted to it is shown before it is read.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("Can not find Google Play on your device!", ShadowToast.getTextOfLatestToast());
	}
}
