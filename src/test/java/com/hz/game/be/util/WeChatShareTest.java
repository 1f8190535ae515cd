/*
 * Checks WeChatShare.share by reading what it sent from IWXAPI.SENT. notInit empties that list and
 * sets the private static isInit back to false by reflection, because a static flag set by an
 * earlier test would otherwise skip the not-initialised path.
 */
package com.hz.game.be.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.solrolix.ph.GameActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
	@Before
	public void notInit() throws Exception {
		IWXAPI.SENT.clear();
		Field isInit = WeChatShare.class.getDeclaredField("isInit");
		isInit.setAccessible(true);
		isInit.set(null, false);
	}

	@Test
	public void shareBeforeInitLogsAndSendsNothing() {
		WeChatShare.share("Game", "Play", "http://p/", "icon");
		// Without initialisation, share only logs under the tag "solrolix" and sends nothing.
		assertEquals("weichat share not init", ShadowLog.getLogsForTag("solrolix").get(0).msg);
		assertTrue(IWXAPI.SENT.isEmpty());
	}

	@Test
	public void shareSendsTheWebpageToTheTimelineWithWeChatElseToAChat() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Building GameActivity is expected to initialise WeChatShare, since this share is then
		// sent.
		WeChatShare.share("Game", "Play", "http://p/", "icon");
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		WeChatShare.share("Game", "Play", "http://p/", "icon");
		// The first share, made before the WeChat package was installed, goes to a chat; the
		// second goes to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.SENT.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, IWXAPI.SENT.get(1).scene);
		WXMediaMessage msg = IWXAPI.SENT.get(1).message;
		assertEquals("Game", msg.title);
		assertEquals("Play", msg.description);
		assertEquals("http://p/", ((WXWebpageObject) msg.mediaObject).webpageUrl);
		assertTrue(msg.thumbData.length > 0);
	}
}
