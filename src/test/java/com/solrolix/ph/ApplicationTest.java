/*
 * Checks that the app starts as DHPaymentApplication with the engine answering, and how
 * BEPushReceiver handles two push intents. The results are read from the PushManager feedbacks
 * list and from Engine.CALLS, and both are cleared before each test.
 */
package com.solrolix.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hz.game.be.BEPushReceiver;
import com.igexin.sdk.PushManager;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	@Before
	public void clear() {
		Engine.CALLS.clear();
		PushManager.getInstance().feedbacks.clear();
	}

	@Test
	public void applicationStartsWithTheEngineLoaded() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DHPaymentApplication);
		// nTest is expected to answer 1 once the application is up.
		assertEquals(1, BEPushReceiver.nTest());
	}

	@Test
	public void payloadSendsFeedbackAndReachesTheEngine() {
		// Action 10001 carries a payload; the receiver is expected to send one feedback built from
		// the task id, the message id and 90001, and to call the engine.
		Intent intent = new Intent().putExtra("action", 10001).putExtra("payload", "hello".getBytes())
				.putExtra("taskid", "t1").putExtra("messageid", "m1");
		new BEPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		assertEquals("[t1/m1/90001]", PushManager.getInstance().feedbacks.toString());
		assertEquals("[BEPushReceiver.nTest()]", Engine.CALLS.toString());
	}

	@Test
	public void clientIdSendsNothing() {
		// Action 10002 carries only a client id and must trigger neither a feedback nor an engine
		// call.
		Intent intent = new Intent().putExtra("action", 10002).putExtra("clientid", "c1");
		new BEPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		assertTrue(PushManager.getInstance().feedbacks.isEmpty());
		assertTrue(Engine.CALLS.isEmpty());
	}
}
