/*
 * Builds a GLSurfaceView whose renderer only clears the colour buffer each frame and makes it the
 * content. The view and this activity are then handed to PaymentUtil, DHFacebook and
 * DHGooglePaymentManager, alongside the other startup helpers. pay hands an item index to
 * PaymentManager, and finishPay or onFinishPay credits an item through PaymentUtil.paidOk.
 * onActivityResult gives DHGooglePaymentManager the first look at results, and onDestroy undoes
 * the detector, the running flag and the Google manager set up in onCreate.
 */
package com.solrolix.ph;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.hz.game.be.BEPushReceiver;
import com.hz.game.be.sns.DHFacebook;
import com.hz.game.be.util.WeChatShare;
import com.solrolix.featured.FeaturedGameUtil;
import com.solrolix.pay.DHGooglePaymentManager;
import com.solrolix.pay.util.Constants;
import com.solrolix.pay.util.DXConstants;
import com.solrolix.pay.util.LTConstants;
import com.solrolix.pay.util.PaymentUtil;
import com.solrolix.pay.util.YDJDConstants;
import com.solrolix.payment.IDHPayment;
import com.solrolix.payment.PaymentManager;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game: the engine draws through the GL view, and pays through PaymentUtil.
 */
public class GameActivity extends Activity implements IDHPayment {
	private final static String YDMM_APP_ID = "YOUR_MM_APP_ID";
	private final static String YDMM_APP_KEY = "YOUR_MM_APP_KEY";
	private final static String GOOGLE_PLAY_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	/**
	 * DHGooglePaymentManager gets this code in onCreate, and onActivityResult passes every result
	 * to it first.
	 */
	private final static int GOOGLE_PURCHASE_REQUEST_CODE = 10001;

	private GLSurfaceView view;
	private PaymentManager paymentManager;
	private OrientationDetector orientationDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new GLSurfaceView(this);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
		});
		setContentView(view);
		PaymentUtil.init(this, view);
		paymentManager = new PaymentManager(this, this);
		FeaturedGameUtil.init(this);
		orientationDetector = new OrientationDetector(this);
		orientationDetector.enable();
		BEPushReceiver.setAppRunning(true);
		DHFacebook.setActivity(this, view);
		WeChatShare.init(this);
		DHGooglePaymentManager.getInstance().init(GOOGLE_PLAY_PUBLIC_KEY, GOOGLE_PURCHASE_REQUEST_CODE, this, view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs only when the Google manager reports that it did not handle the result.
		if (!DHGooglePaymentManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		orientationDetector.disable();
		BEPushReceiver.setAppRunning(false);
		DHGooglePaymentManager.getInstance().destroy();
		super.onDestroy();
	}

	public void pay(int index) {
		paymentManager.pay(index);
	}

	/** IAPListener's call: credits the item whose telecom code is toolsAlias. */
	public void finishPay(String toolsAlias) {
		// The code's position in the DX list is the purchase index; an unknown code gives -1.
		int index = Arrays.asList(getDXPayCode()).indexOf(toolsAlias);
		// The special code is checked first, so it always credits getSpecialCodeIndex, even if it
		// also appears in the list. A code at position 2 credits item 2; an unknown code credits
		// nothing.
		if (toolsAlias.equals(getDXSpecialCode())) {
			onFinishPay(getSpecialCodeIndex());
		} else if (index != -1) {
			onFinishPay(index);
		}
	}

	public void onFinishPay(int purchaseIndex) {
		PaymentUtil.paidOk(purchaseIndex, view);
	}

	/**
	 * The getters below supply each channel's pay codes and app settings; only the DX list is
	 * shown in use, matched by position in finishPay.
	 */
	public String[] getYDJDPayCode() {
		return YDJDConstants.PAYCODES;
	}

	public String getYDJDSpecialCode() {
		return YDJDConstants.BIG_GIFT_PAYCODE;
	}

	public int getSpecialCodeIndex() {
		return Constants.BIG_GIFT_INDEX;
	}

	public String[] getYDMMPayCode() {
		return Constants.PAYCODES;
	}

	public String getYDMMSpecialCode() {
		return Constants.BIG_GIFT_PAYCODE;
	}

	public String getYDMMAppID() {
		return YDMM_APP_ID;
	}

	public String getYDMMAppKey() {
		return YDMM_APP_KEY;
	}

	public String[] getLTPayCode() {
		return LTConstants.PAYCODES;
	}

	public String getLTSpecialCode() {
		return LTConstants.BIG_GIFT_PAYCODE;
	}

	public String[] getDXPayCode() {
		return DXConstants.PAYCODES;
	}

	public String getDXSpecialCode() {
		return DXConstants.BIG_GIFT_PAYCODE;
	}
}
