/*
 * Robolectric tests of the offer wall against OfferWallServer. Each test starts the server,
 * creates a plain activity, re-inits DataPreferences and points OfferWallHelper's callback at
 * rewards::add, so each callback's list becomes one entry. until polls while idling the main
 * looper, so background replies and posted callbacks run, and show loads a user's offers and opens
 * the dialog. The tests check the version flag, the dialog's content and toggling, the path from
 * download to reward, and LayoutUtil's centring.
 */
package com.elvetro.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetro.offerwall.util.DataPreferences;
import com.elvetro.utils.net.ImageDownloadManager;
import com.game.layout.LayoutUtil;
import com.game.offerwall.R;

import offerwall.OfferWallServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	/**
	 * A singleton shared by every test; start re-inits it each time.
	 */
	private final OfferWallHelper helper = OfferWallHelper.getInstance();
	/**
	 * One entry per callback, so its size counts the callbacks.
	 */
	private final List<List<Reward>> rewards = new ArrayList<List<Reward>>();
	private OfferWallServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		server = OfferWallServer.start();
		activity = Robolectric.buildActivity(Activity.class).create().get();
		DataPreferences.prefsdata = null;
		DataPreferences.init(activity);
		helper.init(activity, rewards::add);
	}

	/** Lets the icon downloads that the test started end first, so that none lands in the next test. */
	@After
	public void stop() throws Exception {
		// Reads ImageDownloadManager's private download thread by reflection so the test can wait
		// on it.
		Field field = ImageDownloadManager.class.getDeclaredField("_downloadThread");
		field.setAccessible(true);
		Thread downloads = (Thread) field.get(ImageDownloadManager.getInstance());
		// WAITING is taken to mean the thread sits idle with no download left.
		until(() -> downloads.getState() == Thread.State.WAITING);
		server.stop();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of at least 10 ms each, about 5 s; the assert then fails the test on a
		// timeout instead of letting it go on.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Preloads the user's offers (each test has its own user) and shows the dialog. */
	private ViewGroup show(String uid) throws InterruptedException {
		OfferWall wall = OfferWall.getInstance(activity);
		// hasNewData turns true once the server's version arrives. The preload turns it false
		// again when the loaded offers store that version, so the dialog opens with the offers in
		// place.
		until(wall::hasNewData);
		helper.preloadOfferwallAd(activity, uid);
		until(() -> !wall.hasNewData());
		// The server answers no request, the icon's either, until the dialog is up.
		synchronized (server) {
			helper.showOfferWallDialogAtUIThread(activity, com.solrolix.ph.R.drawable.icon);
		}
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// icon, reward icon, title, description, reward, Download, Later
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static String text(ViewGroup panel, int i) {
		return ((TextView) panel.getChildAt(i)).getText().toString();
	}

	@Test
	public void hasNewDataUntilTheOffersLoad() throws Exception {
		OfferWall wall = OfferWall.getInstance(activity);
		until(wall::hasNewData);
		// Nothing is loaded for u1 yet, so this call starts the load and answers null.
		assertNull(wall.getAd("u1"));
		until(() -> !wall.hasNewData());
		assertEquals(1, wall.getAd("u1").getAid());
		// An empty user id is refused outright.
		assertThrows(IllegalArgumentException.class, () -> wall.getAd(""));
	}

	@Test
	public void dialogShowsTheOfferUntilLaterAndShowingAgainClosesIt() throws Exception {
		ViewGroup panel = show("u2");
		ImageView icon = (ImageView) panel.getChildAt(0);
		// Until the icon arrives, the panel shows the default game icon.
		assertEquals(R.drawable.offerwall_gameicon_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("Pirate Run|Sail, dig and race for the treasure.|50", text(panel, 2) + "|" + text(panel, 3) + "|" + text(panel, 4));
		// A width of 12 is taken as the sign that the downloaded icon has replaced the default.
		until(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 12);

		panel.getChildAt(6).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Showing toggles the dialog: it opens when closed and closes when open.
		helper.showOfferWallDialogAtUIThread(activity, com.solrolix.ph.R.drawable.icon);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		helper.showOfferWallDialogAtUIThread(activity, com.solrolix.ph.R.drawable.icon);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadOpensTheStoreAndTheInstallIsRewardedOnce() throws Exception {
		ViewGroup panel = show("u3");
		OfferWall wall = OfferWall.getInstance(activity);
		// Taken before the click, this is aid 1, the offer the panel shows.
		AdData taken = wall.getAd("u3");
		panel.getChildAt(5).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.offerwall_accept_hint), ShadowToast.getTextOfLatestToast());
		Uri store = shadowOf(activity).getNextStartedActivity().getData();
		// The referrer aid=1&uid=u3 travels in the store link, URL-encoded.
		assertEquals("market://details?id=com.example.piraterun&referrer=aid%3D1%26uid%3Du3", store.toString());
		// With aid 1 accepted, the next offer served is aid 2.
		assertEquals(2, wall.getAd("u3").getAid());
		wall.acceptAd("u3", activity, taken);
		// Accepting the same offer again starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// What the store broadcasts once the game is installed.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", store.getQueryParameter("referrer")));
		// Runs the referrer receiver on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("aid=1&uid=u3", activity.getSharedPreferences("SponsorPayAdvertiserState", Context.MODE_PRIVATE).getString("InstallReferrer", null));
		helper.getAdReward(activity);
		until(() -> rewards.size() == 1);
		Reward reward = rewards.get(0).get(0);
		// One reward: user u3, 50 coins, reason 1, game Pirate Run.
		assertEquals("1 u3 50 1 Pirate Run", rewards.get(0).size() + " " + reward.getUid() + " " + reward.getRewardCoin() + " " + reward.getRewardReason() + " " + reward.getRewardGame());
		helper.getAdReward(activity);
		until(() -> rewards.size() == 2);
		// The second request finds nothing owed, since each reward is handed out only once.
		assertTrue(rewards.get(1).isEmpty());
	}

	@Test
	public void layoutParentCenterCentresInPixels() {
		RelativeLayout parent = LayoutUtil.createRelativeLayout(400, 300);
		ImageView view = LayoutUtil.createImageView(100, 50, 0);
		LayoutUtil.layoutParentCenter(view, parent);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// The margins centre the child: a parent 400 wide and a child 100 wide give a left margin
		// of (400 - 100) / 2 = 150.
		assertEquals((parent.getLayoutParams().width - params.width) / 2, params.leftMargin);
		assertEquals((parent.getLayoutParams().height - params.height) / 2, params.topMargin);
	}
}
