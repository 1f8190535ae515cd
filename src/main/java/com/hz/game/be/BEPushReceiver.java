/*
 * Receives push broadcasts and branches on their integer "action" extra. Action 10001 carries a
 * message: the message is acknowledged through PushManager with feedback code 90001, and its ids
 * and payload are logged. Only when a payload is present does it call the native nTest, which
 * needs the "game" library that the static block loads on first use of the class. Action 10002
 * logs the client id. _isAppRunning changes only through setAppRunning and is only logged here.
 */
package com.hz.game.be;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class BEPushReceiver extends BroadcastReceiver {
	static {
        System.loadLibrary("game");
    }

	private static boolean _isAppRunning = false;
	
	public static native int nTest();

	public static boolean IsAppRunning() {
		return _isAppRunning;
	}

	public static void setAppRunning(boolean isAppRunning) {
		_isAppRunning = isAppRunning;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			Log.e("be", "第三方回执接口调用" + (result ? "成功" : "失败"));
			
			Log.e("be", "taskid=" + taskid);
			Log.e("be", "messageid=" + messageid);
			
			// A missing payload skips both the decoding and the native call; the feedback has
			// already been sent by then.
			if (payload != null) {
				String data = new String(payload);

				Log.e("be", "Got Payload:" + data);
				
				Log.e("be", "isAppRunning=" + _isAppRunning);
				
				int v = nTest();
				Log.e("be", "v=" + v);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.e("GetuiSdkDemo", "cid:" + cid);
			break;
		default:
			break;
		}
	}
}
