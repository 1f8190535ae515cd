/*
 * Static bridge between the game and payment. init stores the activity and GL view. pay shows an
 * airplane-mode error dialog on the UI thread, or forwards the index to GameActivity.pay. paidOk
 * queues the native completion callback onto the GL thread. pay needs init to have run first,
 * since it uses the stored activity.
 */
package com.solrolix.pay.util;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.solrolix.ph.GameActivity;
import com.wwcd.util.AndroidUtil;
import com.wwcd.util.DialogHelper;

public class PaymentUtil {
	private static GameActivity _gameActivity = null;
	private static GLSurfaceView _glSurfaceView = null;
	
	public static void init(GameActivity activity, GLSurfaceView glSurfaceView) {
		Log.i("cd", "init");
		_gameActivity = activity;
		_glSurfaceView = glSurfaceView;
	}
	
	public static void pay(int index) {
		if (AndroidUtil.isAirplaneMode(_gameActivity)) {
			_gameActivity.runOnUiThread(
				new Runnable() {
			        public void run() {
			        	DialogHelper.showButtonDialog(
			        			_gameActivity, 
								"请关闭飞行模式后重试！", 
								"错误", "确定", null);
			        }
			    });
		}else {
			Log.e("be", "pay index=" + index);
			_gameActivity.pay(index);
		}
	}
	
	public static void paidOk(final int index, final GLSurfaceView glSurfaceView) {
		Log.i("cd", "paidOk:" + index);
		// An already stored view wins over the argument; the argument is used only when init has
		// not set one.
		if (_glSurfaceView == null) {
			_glSurfaceView = glSurfaceView;
		}
		
		if (index == Constants.BIG_GIFT_INDEX) {
			// The native callback runs on the GL render thread, not the caller's thread.
			_glSurfaceView.queueEvent(new Runnable() {
				public void run() {
					nPaidBigGiftOk();
				}
			});
		}else {
			_glSurfaceView.queueEvent(new Runnable() {
				public void run() {
					nPaidOk(index);
				}
			});
		}
	}
	private static native void nPaidOk(int index);
	private static native void nPaidBigGiftOk();
}
