/*
 * Runs Google Play in-app billing and checks each purchase with a payment server before crediting
 * the game. After init, setup queries owned purchases, and purchase launches a new flow. Both
 * paths send a purchase to checkPayment; the server reply reaches checkSucceed through the shared
 * observer. A confirmed purchase is credited, consumed and reported to the finish URL. All work
 * goes through the single instance from getInstance, which needs init first and destroy at exit.
 */
package com.solrolix.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solrolix.pay.util.DataProvider;
import com.solrolix.pay.util.IabHelper;
import com.solrolix.pay.util.IabResult;
import com.solrolix.pay.util.Inventory;
import com.solrolix.pay.util.Purchase;
import com.solrolix.util.R;
import com.solrolix.util.net.DHSimpleHttpObserver;
import com.solrolix.util.net.DHSimpleHttpThread;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类集成IAB支付功能
 * 1.init() 程序启动时调用，参数中有IabHelper需要的publickey
 * 2.destroy()，请在程序结束时调用
 */
public class DHGooglePaymentManager {
	private Activity _activity;
	GLSurfaceView _glSurfaceView;
	/**
	 * The observer compares the reply URL with the check URL to tell check replies from finish
	 * replies.
	 */
	static final String GOOGLE_PAYMENT_CHECK_URL = "http://payment.studio.example:8101/google_play/check";
	static final String GOOGLE_PAYMENT_FINISH_URL = "http://payment.studio.example:8101/google_play/finish";
	DHSimpleHttpThread _thread;
	private int _purchaseRequestCode;
	/**
	 * Set true by init and false when setup fails or the helper is gone. While false, a buy
	 * request shows the not-supported dialog instead of a purchase flow.
	 */
	private boolean supportPurchase = true;
	private static DHGooglePaymentManager _instance = null;

	/**
	 * Every field must be set before initPurchase runs, because setup callbacks can reach
	 * checkPayment, which uses the activity and the HTTP thread.
	 */
	public void init(String publicKey, int purchaseRequestCode, Activity activity, GLSurfaceView glSurfaceView) {
		_base64EncodedPublicKey = publicKey;
		_purchaseRequestCode = purchaseRequestCode;
		_activity = activity;
		_glSurfaceView = glSurfaceView;
		supportPurchase = true;
		_thread = new DHSimpleHttpThread();
		_thread.init();
		initPurchase();
	}

	private String _base64EncodedPublicKey;

	/**
	 * Only logs the consume outcome; crediting is done in checkSucceed before consumption starts.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d("dh", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				Log.d("dh", "Consumption successful. Provisioning.");
			} else {
				Log.e("dh", "Error while consuming: " + result);
			}

			Log.d("dh", "End consumption flow.");
		}
	};

	private DHGooglePaymentManager() {

	}

	private void buyItemInMainThread(String pid, String extra) {
		try {
			if (supportPurchase) {
				mHelper.launchPurchaseFlow(_activity, pid, _purchaseRequestCode, mPurchaseFinishedListener, extra);
			} else {
				mHelper.logError("supportPurchase false");
				alertBillingNotSupport();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only successful check replies that carry a purchase go on to checkSucceed; finish replies
	 * are only logged.
	 */
	DHSimpleHttpObserver observer = new DHSimpleHttpObserver() {
		@Override
		public void onAsyncHttpComplete(String url, boolean ok, String result, Purchase purchase) {
			Log.e("dh", "type=" + (url.equals(GOOGLE_PAYMENT_CHECK_URL) ? "check" : "finish") + ", succeed=" + ok
					+ ", result=" + result);

			if (ok && purchase != null && url.equals(GOOGLE_PAYMENT_CHECK_URL)) {
				checkSucceed(result, purchase);
			}
		}
	};

	private String genPostJsonString(Purchase purchase) {
		JSONObject j = new JSONObject();
		// Starts as the empty object's text, so if a put throws, that text is sent rather than a
		// partly filled object.
		String result = j.toString();
		try {
			j.put("orderId", purchase.getOrderId());
			j.put("did", getIMEI(_activity));
			j.put("product_id", purchase.getSku());
			j.put("package", _activity.getPackageName());
			j.put("token", purchase.getToken());
			result = j.toString();
		} catch (JSONException e) {
		}

		Log.e("dh", "result=" + result);

		return result;
	}

	/**
	 * Tells the server the order is done, posting only its orderId.
	 */
	void finishPayment(Purchase purchase) {
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("orderId", purchase.getOrderId()));

		Log.e("dh", "finish_payment");

		_thread.postAsyncRequest(GOOGLE_PAYMENT_FINISH_URL, data, purchase, observer);
	}

	private IabHelper mHelper;

	/**
	 * Creates the instance on the first call; init must still be called on it before purchase or
	 * handleActivityResult.
	 */
	public static DHGooglePaymentManager getInstance() {
		if (_instance == null) {
			_instance = new DHGooglePaymentManager();
		}
		return _instance;
	}

	/**
	 * Reads the server's integer "error" field. With 0 the purchase is credited, consumed and
	 * reported finished. With -1 it is consumed without credit, and any other code leaves it
	 * unconsumed. Example: {"error":0} runs paidOk, then consumeAsync, then finishPayment.
	 */
	void checkSucceed(String s, Purchase purchase) {
		try {
			JSONObject j = new JSONObject(s);

			if (j.has("error")) {
				Integer errorCode = (Integer) j.get("error");

				if (errorCode == 0) {
					paidOk(purchase);
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					finishPayment(purchase);
				} else if (errorCode == -1) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}

			} else {
				Log.e("dh", "error=null");
			}
		} catch (JSONException e) {
			Log.e("dh", "JSONException");
		}
	}

	void alertBillingNotSupport() {
		Uri helpUri = Uri.parse(replaceLanguageAndRegion(_activity.getString(R.string.help_url)));

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);
		dialogBuilder.setTitle(R.string.billing_not_supported_title);
		dialogBuilder.setMessage(R.string.billing_not_supported_message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(android.R.string.ok, null);
		dialogBuilder.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent helpIntent = new Intent(Intent.ACTION_VIEW, helpUri);
				_activity.startActivity(helpIntent);
			}
		});
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Wraps the purchase JSON in a single "data" form field for the check URL.
	 */
	void checkPayment(Purchase purchase) {
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("data", genPostJsonString(purchase)));

		Log.e("dh", "check_payment");

		_thread.postAsyncRequest(GOOGLE_PAYMENT_CHECK_URL, data, purchase, observer);
	}

	/**
	 * Each purchase the inventory still holds goes through the server check, so purchases left
	 * from an earlier run get settled the same way.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

			for (Purchase p : inventory.getAllPurchases()) {
				checkPayment(p);
			}
		}
	};

	private void initPurchase() {
		DataProvider.init(_activity);
		mHelper = new IabHelper(_activity, _base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		// Setup runs asynchronously; only after it succeeds is the inventory queried.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					supportPurchase = false;
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					supportPurchase = false;
					return;
				}

				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * A failed or cancelled flow is dropped; success goes to the server check, not straight to
	 * crediting.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (!result.isFailure()) {
				checkPayment(purchase);
			}
		}
	};

	/**
	 * 在程序退出时请调用此函数
	 */
	public void destroy() {
		// Setting mHelper to null makes pending listeners return early; handleActivityResult must
		// not be called after this.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * Hands the result to the helper, which uses the request code given to init to spot its own
	 * purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the device id, or an empty string when the service gives null or throws.
	 */
	static String getIMEI(Context ctx) {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getDeviceId();
			if (result == null) {
				result = "";
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Credits only when checkBillID accepts the order id; the game is then notified on the GL
	 * thread.
	 */
	public void paidOk(Purchase purchase) {
		String orderId = purchase.getOrderId();
		if (DataProvider.getDP().checkBillID(orderId)) {
			// pay ok, count coins
			Log.d("dh", "pid=" + purchase.getSku());
			DHGooglePaymentUtil.paidOk(purchase.getSku(), purchase.getDeveloperPayload(), _glSurfaceView);
		}
	}

	/**
	 * Example: "help_%lang%_%region%" with a French-Canada default locale becomes "help_fr_ca".
	 */
	private String replaceLanguageAndRegion(String str) {
		// Substitute language and or region if present in string
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase()).replace("%region%",
					locale.getCountry().toLowerCase());
		}
		return str;
	}

	/**
	 * Runs the buy on the UI thread, since it may launch an activity or show a dialog.
	 */
	public void purchase(final String pid, final String extra) {
		Log.e("dh", "purchase:" + (_activity == null));
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				buyItemInMainThread(pid, extra);
			}
		});
	}
}
