/*
 * Connects native game code to the Facebook SDK. Most public entry points hop onto the Android UI
 * thread with runOnUiThread, check that the active Session is open, and then start an asynchronous
 * Graph request or show a web dialog. SDK callbacks turn the results into FBUser or FBReq objects,
 * with empty strings for missing fields. They pass each result to the matching native nOn* method
 * through GLSurfaceView.queueEvent, so native code hears about it on the GL thread. Both static
 * fields are shared by every call, so setActivity must run first. Only setActivity, openSession
 * and printKeyHash do their work on the caller's thread.
 */
package com.hz.game.be.sns;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHFacebook {
	/**
	 * Used by every public wrapper to reach the UI thread, as the context for opening sessions and
	 * as the host of the web dialogs; it stays null until setActivity.
	 */
	private static Activity _activity = null;
    /**
     * Every native callback is queued here, so results reach native code on the GL rendering
     * thread rather than the UI or SDK callback thread; it stays null until setActivity.
     */
    private static GLSurfaceView _glSurfaceView = null;

	public static void closeSessionAndClearToken() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeSessionAndClearToken2();
			}
		});
	}

	/**
	 * Logs success before doing anything, and does nothing more when there is no active session.
	 */
	private static void closeSessionAndClearToken2() {
        Log.e("DHFacebook", "closeSessionAndClearToken succeed");
        // closeAndClearTokenInformation removes the cached token, so a later openSession with
        // allowUi 0 has nothing to restore. Clearing the active session sends every other call
        // down its no valid session branch until a session is opened again.
        if (Session.getActiveSession() != null) {
        	Session.getActiveSession().closeAndClearTokenInformation();
            Session.setActiveSession(null);
        }
	}

	public static void deleteRequest(final String reqId) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				deleteRequest2(reqId);
			}
		});
	}

	/**
	 * Gives exactly one result for rid. The fail callback fires at once when no session is open;
	 * otherwise the callback of the asynchronous Graph delete decides between success and failure.
	 */
	private static void deleteRequest2(final String rid) {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            Request deleteRequest = Request.newDeleteObjectRequest(Session.getActiveSession(), rid, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					if (error != null) {
						Log.e("DHFacebook", "deleteRequest [" + rid + "] fail: " + error.toString());
						onDeleteRequestFail(rid);
					} else {
						Log.e("DHFacebook", "deleteRequest [" + rid + "] succeed");
						onDeleteRequestSucceed(rid);
					}
				}
            });
            deleteRequest.executeAsync();
        } else {
            Log.e("DHFacebook", "deleteRequest [" + rid + "] fail: no valid session");
            onDeleteRequestFail(rid);
        }
	}

	public static void deleteRequests(final List<String> reqIds) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				deleteRequests2(reqIds);
			}
		});
	}

	/**
	 * Sends all deletions together as one RequestBatch, but each request keeps its own callback.
	 * Native code therefore gets one nOnDeleteRequests* call per id, not one for the batch. For
	 * example, three ids where the server rejects one give two succeed calls and one fail call.
	 */
	private static void deleteRequests2(final List<String> reqIds) {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
        	RequestBatch batch = new RequestBatch();
        	for (final String rid : reqIds) {
        		Request deleteRequest = Request.newDeleteObjectRequest(Session.getActiveSession(), rid, new Request.Callback() {
    				@Override
    				public void onCompleted(Response response) {
    					FacebookRequestError error = response.getError();
    					if (error != null) {
    						Log.e("DHFacebook", "deleteRequests - the one [" + rid + "] fail: " + error.toString());
    						onDeleteRequestsFail(rid);
    					} else {
    						Log.e("DHFacebook", "deleteRequests - the one [" + rid + "] succeed");
    						onDeleteRequestsSucceed(rid);
    					}
    				}
                });
        		batch.add(deleteRequest);
        	}
        	batch.executeAsync();
        } else {
        	// Without a session, each id is failed on its own, so native code can match results to
        	// ids the same way as in the batch path.
        	for (String rid : reqIds) {
        		Log.e("DHFacebook", "deleteRequests - the one [" + rid + "] fail: no valid session");
	            onDeleteRequestsFail(rid);
        	}
        }
	}

	public static void getFriendsInfo() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getFriendsInfo2();
			}
		});
	}

	/**
	 * Lists the session user's friends and copies each GraphUser into an FBUser. Null id or name
	 * fields become empty strings, so native code never receives a null string. An error or a null
	 * list reports failure; in the second case the log shows "fail: null".
	 */
	private static void getFriendsInfo2() {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            Request friendsRequest = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
			    @Override
			    public void onCompleted(List<GraphUser> users, Response response) {
			    	FacebookRequestError error = response.getError();
			    	if (error == null && users != null) {
			    		Log.e("DHFacebook", "getFriendsInfo succeed");
			    		List<FBUser> fbUsers = new ArrayList<FBUser>();
			    		for (GraphUser u : users) {
			    			FBUser fu = new FBUser();
			    			fu.id = (u.getId() == null ? "" : u.getId());
					        fu.name = (u.getName() == null ? "" : u.getName());
					        fu.firstName = (u.getFirstName() == null ? "" : u.getFirstName());
					        fu.lastName = (u.getLastName() == null ? "" : u.getLastName());
					        fbUsers.add(fu);
			    		}
			    		onGetFriendsInfoSucceed(fbUsers);
			        } else {
			        	Log.e("DHFacebook", "getFriendsInfo fail: " + error);
			        	onGetFriendsInfoFail();
			        }
			    }
            });
            friendsRequest.executeAsync();
        } else {
            Log.e("DHFacebook", "getFriendsInfo fail : no valid session");
            onGetFriendsInfoFail();
        }
	}

	public static void getMyInfo() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getMyInfo2();
			}
		});
	}

	/**
	 * Fetches the session user's own profile and maps it the same way as the friends list: null
	 * fields become empty strings. An error or a null user reports failure.
	 */
	private static void getMyInfo2() {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            Request meRequest = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
			    	FacebookRequestError error = response.getError();
			    	if (error == null && user != null) {
			    		Log.e("DHFacebook", "getMyInfo succeed");
			    		FBUser myInfo = new FBUser();
			    		myInfo.id = (user.getId() == null ? "" : user.getId());
				        myInfo.name = (user.getName() == null ? "" : user.getName());
				        myInfo.firstName = (user.getFirstName() == null ? "" : user.getFirstName());
				        myInfo.lastName = (user.getLastName() == null ? "" : user.getLastName());
				        onGetMyInfoSucceed(myInfo);
			        } else {
			        	Log.e("DHFacebook", "getMyInfo fail :" + error);
			        	onGetMyInfoFail();
			        }
				}
            });
            meRequest.executeAsync();
        } else {
            Log.e("DHFacebook", "getMyInfo fail : no valid session");
            onGetMyInfoFail();
        }
	}

	/**
	 * Implemented in native code. Each one is called only from its matching private on* wrapper,
	 * and so always runs on the GL thread.
	 */
	public static native void nOnDeleteRequestFail(String reqId);

	public static native void nOnDeleteRequestSucceed(String reqId);

	public static native void nOnDeleteRequestsFail(String reqId);

	public static native void nOnDeleteRequestsSucceed(String reqId);

	public static native void nOnGetFriendsInfoFail();

	public static native void nOnGetFriendsInfoSucceed(List<FBUser> users);

	public static native void nOnGetMyInfoFail();

	public static native void nOnGetMyInfoSucceed(FBUser user);

	public static native void nOnOpenSessionFail();

	public static native void nOnOpenSessionSucceed();

	public static native void nOnReceiveRequestFail(String reqId);

	public static native void nOnReceiveRequestSucceed(FBReq req);

	public static native void nOnReceiveRequestsFail();

	public static native void nOnReceiveRequestsSucceed(List<FBReq> reqs);

	public static native void nOnSendRequestFail();

	public static native void nOnSendRequestSucceed();

	public static native void nOnShareFail();

	public static native void nOnShareSucceed();

	/**
	 * The wrappers below share one pattern. The argument is captured by reference and read later,
	 * when the GL thread runs the queued Runnable. Results therefore reach native code after the
	 * SDK callback that produced them has returned.
	 */
	private static void onDeleteRequestFail(final String reqId) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnDeleteRequestFail(reqId);
            }
        });
	}

	private static void onDeleteRequestSucceed(final String reqId) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnDeleteRequestSucceed(reqId);
            }
        });
	}

	private static void onDeleteRequestsFail(final String reqId) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnDeleteRequestsFail(reqId);
            }
        });
	}

	private static void onDeleteRequestsSucceed(final String reqId) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnDeleteRequestsSucceed(reqId);
            }
        });
	}

	private static void onGetFriendsInfoFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnGetFriendsInfoFail();
            }
        });
	}

	private static void onGetFriendsInfoSucceed(final List<FBUser> users) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnGetFriendsInfoSucceed(users);
            }
        });
	}

	private static void onGetMyInfoFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnGetMyInfoFail();
            }
        });
	}

	private static void onGetMyInfoSucceed(final FBUser user) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnGetMyInfoSucceed(user);
            }
        });
	}

	private static void onOpenSessionFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnOpenSessionFail();
            }
        });
	}

	private static void onOpenSessionSucceed() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnOpenSessionSucceed();
            }
        });
	}

	private static void onReceiveRequestFail(final String reqId) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnReceiveRequestFail(reqId);
            }
        });
	}

	private static void onReceiveRequestSucceed(final FBReq req) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnReceiveRequestSucceed(req);
            }
        });
	}

	private static void onReceiveRequestsFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnReceiveRequestsFail();
            }
        });
	}

	private static void onReceiveRequestsSucceed(final List<FBReq> reqs) {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnReceiveRequestsSucceed(reqs);
            }
        });
	}

	private static void onSendRequestFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnSendRequestFail();
            }
        });
	}

	private static void onSendRequestSucceed() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnSendRequestSucceed();
            }
        });
	}

	private static void onShareFail() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnShareFail();
            }
        });
	}

	private static void onShareSucceed() {
        _glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
            	nOnShareSucceed();
            }
        });
	}

	/**
	 * Unlike the other entry points, this runs on the caller's thread and returns at once. It
	 * returns 1 if openActiveSession produced a session and 0 if not. The real outcome arrives
	 * later through the status callback.
	 */
	public static int openSession(int allowUi) {
		return openSession2(allowUi);
	}

	private static int openSession2(int allowUi) {
        // Any non-zero value lets the SDK show its login UI; 0 only reopens a session that can be
        // restored without UI.
        boolean fAllowUI = (allowUi != 0);

        Session session = Session.openActiveSession(_activity, fAllowUI, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// An exception reports failure. A callback with no exception whose session is not
				// open, such as while it is still opening, reports nothing. The SDK calls this
				// again on later state changes, so success can be reported more than once.
				if (exception != null) {
		            Log.e("DHFacebook", "openSession fail", exception);
		            onOpenSessionFail();
		        } else {
		            if (session != null && session.isOpened()) {
		                Log.e("DHFacebook", "openSession succeed");
		                onOpenSessionSucceed();
		            }
		        }
			}
		});
        return (session == null) ? 0 : 1;
	}

    /**
     * Logs one key hash per signing certificate of pkgName: the SHA-1 digest of the certificate
     * bytes in Base64. A 20-byte digest gives 28 characters, and Base64.DEFAULT adds a trailing
     * newline. An unknown package or a missing algorithm is only logged.
     */
    public static void printKeyHash(Activity context, String pkgName) {
    	try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.e("DHFacebook", "KeyHash:" + hash);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("DHFacebook", "KeyHash", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e("DHFacebook", "KeyHash", e);
		}
	}

	public static void receiveRequest(final String reqId) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				receiveRequest2(reqId);
			}
		});
	}

	/**
	 * Reads one request object by id through a Graph path request and reports either exactly one
	 * FBReq or a failure for rid.
	 */
	private static void receiveRequest2(final String rid) {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
        	Request requestRequests = Request.newGraphPathRequest(Session.getActiveSession(), rid, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					// Success needs both no error and the request object.
					if (error != null || response.getGraphObject() == null) {
						Log.e("DHFacebook", "receiveRequest [" + rid + "] fail: " + error);
						onReceiveRequestFail(rid);
					} else {
						Log.e("DHFacebook", "receiveRequest [" + rid + "] succeed");
						FBReq req = new FBReq();
						// optString yields an empty string for a missing key, and so does a missing
						// sender (an app-to-user request). "data" holds whatever was passed as data
						// to sendRequest.
						JSONObject object = response.getGraphObject().getInnerJSONObject();
						JSONObject from = object.optJSONObject("from");
						req.id = object.optString("id");
						req.fromId = (from == null ? "" : from.optString("id"));
						req.fromName = (from == null ? "" : from.optString("name"));
						req.data = object.optString("data");
						onReceiveRequestSucceed(req);
					}
				}
            });
        	requestRequests.executeAsync();
        } else {
            Log.e("DHFacebook", "receiveRequest [" + rid + "] fail: no valid session");
            onReceiveRequestFail(rid);
        }
	}

	public static void receiveRequests() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				receiveRequests2();
			}
		});
	}

	/**
	 * Lists every app request pending for the session user; the Graph response keeps them in its
	 * "data" array.
	 */
	private static void receiveRequests2() {
		Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            Request requestRequests = Request.newGraphPathRequest(Session.getActiveSession(), "/me/apprequests", new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					FacebookRequestError error = response.getError();
					// The graph object may be null and optJSONArray returns null for a missing
					// key, so either case reaches the failure branch below instead of throwing.
					JSONArray array = (response.getGraphObject() == null) ? null : response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					// Success needs both no error and the data array.
					if (error == null && array != null) {
						Log.e("DHFacebook", "receiveRequests succeed");
						List<FBReq> reqs = new ArrayList<FBReq>();
						// An empty array still succeeds, with an empty list. Each entry is mapped
						// exactly like receiveRequest2 maps a single request.
						for (int i = 0; i < array.length(); i++) {
							FBReq req = new FBReq();
							JSONObject object = array.optJSONObject(i);
							JSONObject from = object.optJSONObject("from");
							req.id = object.optString("id");
							req.fromId = (from == null ? "" : from.optString("id"));
							req.fromName = (from == null ? "" : from.optString("name"));
							req.data = object.optString("data");
							reqs.add(req);
						}
						onReceiveRequestsSucceed(reqs);
					} else {
						Log.e("DHFacebook", "receiveRequests fail: " + error);
						onReceiveRequestsFail();
					}
				}
            });
            requestRequests.executeAsync();
        } else {
            Log.e("DHFacebook", "receiveRequests fail : no valid session");
            onReceiveRequestsFail();
        }
	}

	/**
	 * Builds and shows a dialog, so it must run on the UI thread; the public overload makes sure
	 * of that.
	 */
	private static void sendRequest(final FBReqParam reqParam) {
        Session session = Session.getActiveSession();

        if (session != null && session.isOpened()) {
            Bundle params = new Bundle();
            params.putString("title", reqParam.title);
            params.putString("message", reqParam.message);
            params.putString("to", reqParam.reqTo);
            params.putString("data", reqParam.data);

            WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(_activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// Only a result bundle that carries a "request" id counts as sent. A closed or
					// cancelled dialog with no error still reports failure, and the log then has
					// no throwable attached.
					if (error == null && values != null && values.getString("request") != null) {
						Log.e("DHFacebook", "sendRequest succeed");
						onSendRequestSucceed();
					} else {
						Log.e("DHFacebook", "sendRequest fail", error);
						onSendRequestFail();
					}
				}
			}).build();
            requestsDialog.show();
        } else {
        	Log.e("DHFacebook", "sendRequest fail : no valid session");
        	onSendRequestFail();
        }
	}

	/**
	 * Packs the four strings into an FBReqParam on the caller's thread and shows the dialog from
	 * the UI thread.
	 */
	public static void sendRequest(final String title, final String message, final String reqTo, final String data) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendRequest(new FBReqParam(title, message, reqTo, data));
			}
		});
	}

	/**
	 * Must be called before any other method here except printKeyHash, which takes its own
	 * Activity. A later call replaces both targets for every call made after it.
	 */
	public static void setActivity(Activity act, GLSurfaceView glSurfaceView) {
		_activity = act;
        _glSurfaceView = glSurfaceView;
	}

	/**
	 * Same UI-thread requirement and session check as the private sendRequest, but shows a feed
	 * dialog built from the five share fields.
	 */
	private static void share(final FBShareParam shareParam) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Bundle params = new Bundle();
	        params.putString("name", shareParam.name);
	        params.putString("caption", shareParam.caption);
	        params.putString("description", shareParam.description);
	        params.putString("picture", shareParam.picture);
	        params.putString("link", shareParam.link);

	        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(_activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// Success needs a "post_id" in the result; cancelling the dialog gives a null
					// or empty bundle and so reports failure.
					if (error == null && values != null && values.getString("post_id") != null) {
						Log.e("DHFacebook", "share succeed");
						onShareSucceed();
					} else {
						Log.e("DHFacebook", "share fail", error);
						onShareFail();
					}
				}
	        }).build();
	        feedDialog.show();
		} else {
			Log.e("DHFacebook", "share fail : no valid session");
			onShareFail();
		}
	}

	/**
	 * Packs the five strings into an FBShareParam and shows the feed dialog from the UI thread.
	 */
	public static void share(final String name, final String caption, final String description, final String picture, final String link) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				share(new FBShareParam(name, caption, description, picture, link));
			}
		});
	}
}
