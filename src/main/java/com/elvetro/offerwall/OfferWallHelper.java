/*
 * Singleton that connects OfferWall to OfferWallDialog for one user. init sets up Screen, stores
 * the reward callback, and registers a Handler that puts in the game icon when
 * ImageDownloadManager reports it downloaded. preloadOfferwallAd records the user ID and fetches
 * an ad. showOfferWallDialogAtUIThread fetches again and toggles the dialog on the UI thread. The
 * calls need that order, because later methods read _userID and _rewardCallback, which the earlier
 * ones set.
 */
package com.elvetro.offerwall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.game.layout.Screen;
import com.elvetro.utils.net.ImageDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class OfferWallHelper {
	
    /**
     * The msg.what value this handler acts on; msg.obj must then be the icon URL string.
     */
    public static final int IMG_DL_SUCCESS = 100;
	
	private AdData _offerwallAd;
	private OfferWallDialog _dialog;
	private RewardCallback _rewardCallback;
	private Handler _imgdlHandler;
	private String _userID;
	
	private void closeDialog() {
		if (_dialog != null) {
			_dialog.close();
			_dialog = null;
		}
	}

	private void downloadTarget(Activity activity) {
		OfferWall.getInstance(activity).acceptAd(_userID, activity, _offerwallAd);
	}
	
	public static OfferWallHelper getInstance() {
		return OfferWallHelperHolder.INSTANCE;
	}
	
    public void getAdReward(Context context) {
    	List<String> list = new ArrayList<String>();
    	list.add(_userID);
    	OfferWall.getInstance(context).getAdReward(_rewardCallback, list);
	}
	
	public void init(final Activity activity, RewardCallback rewardCallback) {
		Screen.getInstance().init(activity);
        // Handler(Callback) binds to the calling thread's Looper, so init must run on a thread
        // that has one, normally the UI thread, for setIcon to touch views there.
        _imgdlHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case IMG_DL_SUCCESS:
                	String img_url = (String) msg.obj;
                	// Updates only when the finished image is the current ad's icon and a dialog
                	// is open; other downloads are ignored.
                	if (_dialog != null && _offerwallAd != null && _offerwallAd.getIcon().equals(img_url)) {
                		_dialog.setIcon(img_url);
                	}
                	break;
                }
                return true;
            }
        });
        ImageDownloadManager.getInstance().setHandler(_imgdlHandler);
		this._rewardCallback = rewardCallback;
	}
	
	public void preloadOfferwallAd(Context context, String userID) {
		this._userID = userID;
		// The returned ad is discarded here. A null or empty userID makes getAd throw.
		OfferWall.getInstance(context).getAd(_userID);
	}
	
	public void showOfferWallDialogAtUIThread(final Activity activity, final int rewardIconImgResID) {
		_offerwallAd = OfferWall.getInstance(activity).getAd(_userID);
		if (_offerwallAd != null) {
	        activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Calling again while a dialog is open closes it instead of stacking a second
					// one.
					if (_dialog == null) {
						_dialog = new OfferWallDialog();
						_dialog.init(activity);
						_dialog.show(_offerwallAd, rewardIconImgResID);
						// The listener is attached after show; download closes the dialog before
						// starting acceptAd.
						_dialog.setDialogListerner(new OfferWallDialogListener() {
							@Override
							public void onDownloadClicked() {
								closeDialog();
								downloadTarget(activity);
							}
							@Override
							public void onCloseClicked() {
								closeDialog();
							}
						});
					} else {
						closeDialog();
					}
				}
			});
		}
	}
	
	private static class OfferWallHelperHolder {
		public static final OfferWallHelper INSTANCE = new OfferWallHelper();
	}
}
