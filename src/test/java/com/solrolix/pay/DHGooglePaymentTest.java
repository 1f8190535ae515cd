/*
 * Tests Google Play purchases made through DHGooglePaymentUtil. IabHelper.OWNED holds owned
 * purchases, PaymentServer.REQUESTS records each "check" and "finish" the server served, and
 * Engine.CALLS records each credit. clear starts the server and empties these three static lists
 * so each test sees only its own traffic. Tests wait for the server with served, then flush the GL
 * view before they count credits.
 */
package com.solrolix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.solrolix.pay.util.DataProvider;
import com.solrolix.pay.util.IabHelper;
import com.solrolix.ph.EngineLog;
import com.solrolix.ph.GameActivity;

import engine.Engine;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class DHGooglePaymentTest {
	@Before
	public void clear() throws Exception {
		PaymentServer.start();
		PaymentServer.REQUESTS.clear();
		IabHelper.OWNED.clear();
		Engine.CALLS.clear();
	}

	/**
	 * The activity's content view is expected to hold the game's GLSurfaceView as its first child.
	 */
	static GLSurfaceView view(ActivityController<GameActivity> c) {
		return (GLSurfaceView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Waits, without running the main looper, until the server has served these requests. */
	static void served(String... requests) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s. The list must match exactly and in order, so
		// an extra or swapped request fails.
		for (int i = 0; i < 500 && !PaymentServer.REQUESTS.equals(Arrays.asList(requests)); i++) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList(requests), PaymentServer.REQUESTS);
	}

	@Test
	public void paidPurchaseIsCreditedOnceConsumedAndFinished() throws Exception {
		GLSurfaceView view = view(Robolectric.buildActivity(GameActivity.class).setup());
		// Without this call the purchase stays unpaid, as unpaidPurchaseReachesNothing shows.
		IabHelper.payNextPurchase();
		DHGooglePaymentUtil.purchase("coins1", "level3");
		String order = IabHelper.OWNED.get(0).getOrderId();
		// The server must see the check before the finish for this order.
		served("check " + order, "finish " + order);
		EngineLog.flush(view);
		assertEquals(1, Collections.frequency(Engine.CALLS, "DHGooglePaymentUtil.nPaidOk(coins1, level3)"));
		// The list is empty once the paid purchase has been consumed.
		assertTrue(IabHelper.OWNED.isEmpty());
	}

	@Test
	public void unpaidPurchaseReachesNothing() throws Exception {
		GLSurfaceView view = view(Robolectric.buildActivity(GameActivity.class).setup());
		DHGooglePaymentUtil.purchase("coins1", "level3");
		EngineLog.flush(view);
		assertTrue(Engine.CALLS.isEmpty());
		assertTrue(PaymentServer.REQUESTS.isEmpty());
	}

	@Test
	public void unconsumedPurchaseIsCheckedAtNextStartWithoutSecondCredit() throws Exception {
		ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
		IabHelper.payNextPurchase();
		DHGooglePaymentUtil.purchase("coins2", "x");
		String order = IabHelper.OWNED.get(0).getOrderId();
		served("check " + order, "finish " + order);
		// After the first activity is destroyed, the purchase is still owned even though it was
		// checked and finished.
		first.destroy();
		assertEquals(1, IabHelper.OWNED.size());
		GLSurfaceView view = view(Robolectric.buildActivity(GameActivity.class).setup());
		// At the next start the owned purchase is checked again, but no second finish follows, and
		// the credit count below stays 1.
		served("check " + order, "finish " + order, "check " + order);
		// Both views are flushed so that credits queued on either GL thread are counted.
		EngineLog.flush(view(first));
		EngineLog.flush(view);
		assertEquals(1, Collections.frequency(Engine.CALLS, "DHGooglePaymentUtil.nPaidOk(coins2, x)"));
		assertTrue(IabHelper.OWNED.isEmpty());
	}

	@Test
	public void billingUnavailableAlertsAndLearnMoreOpensHelp() {
		IabHelper.failNextSetup();
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// After a failed setup, purchase is expected to show the billing-unavailable alert.
		DHGooglePaymentUtil.purchase("coins1", "level3");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Can't make purchases", shadowOf(dialog).getTitle().toString());
		// The negative button opens the help page; idling the main looper lets that activity start
		// run.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://market.android.com/support/bin/answer.py?answer=1050566&hl=en&dl=us",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void billIdCountsOnceAcrossRestartsAndNeverWhenEmpty() {
		DataProvider.init(RuntimeEnvironment.getApplication());
		// A new bill id counts once; repeats and the empty id never count, and the record survives
		// a second init, just as it would survive a restart.
		assertTrue(DataProvider.getDP().checkBillID("GPA.1"));
		assertFalse(DataProvider.getDP().checkBillID("GPA.1"));
		assertFalse(DataProvider.getDP().checkBillID(""));
		DataProvider.init(RuntimeEnvironment.getApplication());
		assertFalse(DataProvider.getDP().checkBillID("GPA.1"));
	}
}
