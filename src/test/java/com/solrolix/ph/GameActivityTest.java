/*
 * Drives PaymentUtil.pay in a started GameActivity, where the SIM's IMSI chooses which carrier SDK
 * the payment goes through. Each paying test first lets that SDK's next payment through, then
 * waits for the engine call with EngineLog.received. The failing tests flush the GL view so that
 * any engine call would have landed, then check that Engine.CALLS stayed empty and which toast or
 * alert was shown.
 */
package com.solrolix.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import com.solrolix.pay.util.DXConstants;
import com.solrolix.pay.util.IAPListener;
import com.solrolix.pay.util.PaymentUtil;
import com.unicom.dcLoader.Utils;

import engine.Engine;

import java.util.Collections;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity activity;

	@Before
	public void clear() {
		Engine.CALLS.clear();
	}

	/** Starts the game on a SIM of the given IMSI, which picks the carrier. */
	private void start(String imsi) {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
		// The subscriber id is set on the built activity before setup, so it is already in place
		// when the lifecycle runs.
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		activity = controller.setup().get();
	}

	private GLSurfaceView view() {
		return (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void mobilePaidItemReachesTheEngine() throws Exception {
		start("460001234567890");
		SMSPurchase.payNext();
		PaymentUtil.pay(3);
		assertTrue(EngineLog.received("PaymentUtil.nPaidOk(3)"));
	}

	@Test
	public void unicomPaidItemReachesTheEngine() throws Exception {
		start("460011234567890");
		Utils.payNext();
		PaymentUtil.pay(5);
		assertTrue(EngineLog.received("PaymentUtil.nPaidOk(5)"));
	}

	@Test
	public void telecomSpecialCodeReachesTheBigGift() throws Exception {
		start("460031234567890");
		EgamePay.payNext();
		// Code 999 is expected to end in nPaidBigGiftOk rather than in nPaidOk.
		PaymentUtil.pay(999);
		assertTrue(EngineLog.received("PaymentUtil.nPaidBigGiftOk()"));
	}

	@Test
	public void telecomCodeFinishedByIAPListenerReachesTheEngine() throws Exception {
		start("460031234567890");
		// Calls the listener directly with the pay code at index 6 of DXConstants.PAYCODES, which
		// is expected to be credited as item 6.
		new IAPListener(activity).paySuccess(Collections.singletonMap("toolsAlias", DXConstants.PAYCODES[6]));
		assertTrue(EngineLog.received("PaymentUtil.nPaidOk(6)"));
	}

	@Test
	public void unpaidReachesNothingAndShowsTheFailure() throws Exception {
		start("460001234567890");
		// Without payNext the payment fails, and the toast is expected to carry the reason
		// "unpaid".
		PaymentUtil.pay(1);
		EngineLog.flush(view());
		assertTrue(Engine.CALLS.isEmpty());
		assertEquals("订购失败：unpaid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void airplaneModeShowsTheErrorAndAsksNoSdk() throws Exception {
		start("460001234567890");
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		// The purchase would pay, so an empty Engine.CALLS and the absence of a toast show that
		// pay stopped before any SDK was asked.
		SMSPurchase.payNext();
		PaymentUtil.pay(1);
		EngineLog.flush(view());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请关闭飞行模式后重试！", shadowOf(dialog).getMessage());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(Engine.CALLS.isEmpty());
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
	}
}
