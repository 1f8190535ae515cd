/*
 * Drives DHFacebook's static calls and checks the engine callbacks they yield, each recorded as a
 * string in Engine.CALLS. Requests read from one JSON graph that setUp installs, and dialogs write
 * into it, so stored() can read back what a dialog saved. Answers are posted to the main looper,
 * so every check goes through received, which idles that looper until the call shows up.
 */
package com.hz.game.be.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.solrolix.ph.EngineLog;
import com.solrolix.ph.GameActivity;

import engine.Engine;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DHFacebookTest {
	/**
	 * The parser accepts single quotes. Bo has no last_name, which is why the friends call expects
	 * an empty lastName, and the two requests have different senders so tests can tell them apart.
	 */
	private static final String GRAPH = "{'me':{'id':'1','name':'Ann Lee','first_name':'Ann','last_name':'Lee'},"
			+ "'me/friends':{'data':[{'id':'2','name':'Bo','first_name':'Bo'}]},"
			+ "'me/apprequests':{'data':[{'id':'r1','from':{'id':'2','name':'Bo'},'data':'gift'},"
			+ "{'id':'r2','from':{'id':'3','name':'Cy'},'data':'life'}]}}";
	private static final String R1 = "FBReq{id=r1, fromId=2, fromName=Bo, data=gift}";
	private static final String R2 = "FBReq{id=r2, fromId=3, fromName=Cy, data=life}";

	private GameActivity activity;

	@Before
	public void setUp() throws Exception {
		// Engine.CALLS and the active session are static and would otherwise carry over from the
		// previous test; the cached token starts empty because Robolectric gives each test a fresh
		// application.
		Engine.CALLS.clear();
		Session.setActiveSession(null);
		// A fresh graph each time, since dialogs add objects to it and deletes remove them.
		Request.setGraph(new JSONObject(GRAPH));
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static void received(String call) throws InterruptedException {
		assertTrue(call, EngineLog.received("DHFacebook." + call));
	}

	/**
	 * A return of 1 only means a session was created; whether login worked is known from the
	 * callback alone, as loginFailing shows.
	 */
	private static void open() throws InterruptedException {
		assertEquals(1, DHFacebook.openSession(1));
		received("nOnOpenSessionSucceed()");
	}

	/** The one object the dialog stored. */
	private static JSONObject stored() throws Exception {
		// The graph's own keys all start with "me" and dialogs store under numeric ids, so the
		// first other key is the stored object; with none stored it gives null.
		for (Iterator<String> keys = Request.getGraph().keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.startsWith("me")) {
				return Request.getGraph().getJSONObject(key);
			}
		}
		return null;
	}

	@Test
	public void opensWithUiButNotWithoutUiOrToken() throws Exception {
		assertEquals(0, DHFacebook.openSession(0));
		assertNull(Session.getActiveSession());
		open();
		// Exact list equality also proves that openSession(0) sent no callback.
		assertEquals("[DHFacebook.nOnOpenSessionSucceed()]", Engine.CALLS.toString());
	}

	@Test
	public void loginFailing() throws Exception {
		Session.failNextLogin("denied");
		assertEquals(1, DHFacebook.openSession(1));
		received("nOnOpenSessionFail()");
		DHFacebook.getMyInfo();
		received("nOnGetMyInfoFail()");
	}

	@Test
	public void myInfoAndFriends() throws Exception {
		open();
		DHFacebook.getMyInfo();
		DHFacebook.getFriendsInfo();
		// Both requests go out before waiting; received searches the whole list, so the order of
		// the answers does not matter.
		received("nOnGetMyInfoSucceed(FBUser{id=1, name=Ann Lee, firstName=Ann, lastName=Lee})");
		received("nOnGetFriendsInfoSucceed([FBUser{id=2, name=Bo, firstName=Bo, lastName=}])");
	}

	@Test
	public void sendRequestThatArrivesFromMe() throws Exception {
		open();
		DHFacebook.sendRequest("Help", "A life?", "2,3", "life");
		received("nOnSendRequestSucceed()");
		JSONObject req = stored();
		assertEquals("A life?", req.getString("message"));
		assertEquals("2,3", req.getString("to"));
		// The stored request is expected to come from the current user, GRAPH's "me".
		DHFacebook.receiveRequest(req.getString("id"));
		received("nOnReceiveRequestSucceed(FBReq{id=" + req.getString("id") + ", fromId=1, fromName=Ann Lee, data=life})");
		// Makes the next dialog close without sending, so this request must fail.
		WebDialog.closeNextDialog();
		DHFacebook.sendRequest("Help", "A life?", "2", "life");
		received("nOnSendRequestFail()");
	}

	@Test
	public void share() throws Exception {
		open();
		DHFacebook.share("Game", "Cap", "Desc", "http://p/i.png", "http://p/");
		received("nOnShareSucceed()");
		assertEquals("http://p/", stored().getString("link"));
		WebDialog.closeNextDialog();
		DHFacebook.share("Game", "Cap", "Desc", "http://p/i.png", "http://p/");
		received("nOnShareFail()");
	}

	@Test
	public void receiveOneAndAll() throws Exception {
		open();
		DHFacebook.receiveRequest("r2");
		// r9 is in no list, so only its receive fails, and the failure names the id.
		DHFacebook.receiveRequest("r9");
		DHFacebook.receiveRequests();
		received("nOnReceiveRequestSucceed(" + R2 + ")");
		received("nOnReceiveRequestFail(r9)");
		received("nOnReceiveRequestsSucceed([" + R1 + ", " + R2 + "])");
	}

	@Test
	public void requestsWithoutSenderArriveAndAListWithoutDataFails() throws Exception {
		// A request without "from" is expected to arrive with empty sender fields rather than
		// fail.
		Request.setGraph(new JSONObject("{'me/apprequests':{'data':[{'id':'r3','data':'bonus'}]}}"));
		open();
		DHFacebook.receiveRequest("r3");
		DHFacebook.receiveRequests();
		received("nOnReceiveRequestSucceed(FBReq{id=r3, fromId=, fromName=, data=bonus})");
		received("nOnReceiveRequestsSucceed([FBReq{id=r3, fromId=, fromName=, data=bonus}])");
		// There is no "data" array now, so listing the requests fails.
		Request.setGraph(new JSONObject("{'me/apprequests':{}}"));
		DHFacebook.receiveRequests();
		received("nOnReceiveRequestsFail()");
	}

	@Test
	public void deleteOneAndManyAnUnknownIdFailingAlone() throws Exception {
		open();
		DHFacebook.deleteRequest("r1");
		received("nOnDeleteRequestSucceed(r1)");
		// The first delete took r1 out of the list, so this one finds nothing and fails.
		DHFacebook.deleteRequest("r1");
		received("nOnDeleteRequestFail(r1)");
		// Ids are reported one by one: the unknown r9 fails while r2 is still deleted, which
		// empties the list.
		DHFacebook.deleteRequests(Arrays.asList("r9", "r2"));
		received("nOnDeleteRequestsFail(r9)");
		received("nOnDeleteRequestsSucceed(r2)");
		DHFacebook.receiveRequests();
		received("nOnReceiveRequestsSucceed([])");
	}

	@Test
	public void afterCloseNoTokenAndEveryCallFails() throws Exception {
		open();
		DHFacebook.closeSessionAndClearToken();
		// Closing cleared the cached token, so the session cannot reopen without the login UI.
		assertEquals(0, DHFacebook.openSession(0));
		DHFacebook.getMyInfo();
		DHFacebook.getFriendsInfo();
		DHFacebook.sendRequest("Help", "A life?", "2", "life");
		DHFacebook.receiveRequest("r1");
		DHFacebook.receiveRequests();
		DHFacebook.deleteRequest("r1");
		DHFacebook.deleteRequests(Arrays.asList("r1", "r2"));
		DHFacebook.share("Game", "Cap", "Desc", "http://p/i.png", "http://p/");
		for (String call : new String[] {"nOnGetMyInfoFail()", "nOnGetFriendsInfoFail()", "nOnSendRequestFail()",
				"nOnReceiveRequestFail(r1)", "nOnReceiveRequestsFail()", "nOnDeleteRequestFail(r1)",
				"nOnDeleteRequestsFail(r1)", "nOnDeleteRequestsFail(r2)", "nOnShareFail()"}) {
			received(call);
		}
	}

	@Test
	public void printKeyHashLogsTheSignaturesHash() throws Exception {
		String pkg = activity.getPackageName();
		// Signature parses its string as hex, so the package is signed with the bytes 10 and 11.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {new Signature("0a0b")};
		DHFacebook.printKeyHash(activity, pkg);
		// "SHA" is SHA-1; the expected log line is the Base64 of that digest followed by a
		// newline.
		String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(new byte[] {10, 11}));
		assertEquals("KeyHash:" + hash + "\n", ShadowLog.getLogsForTag("DHFacebook").get(0).msg);
	}
}
