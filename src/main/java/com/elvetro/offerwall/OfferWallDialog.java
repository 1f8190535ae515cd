/*
 * Builds and shows a modal offer popup for one AdData. A full-screen black root holds a 400x262
 * design-unit panel centred in it, carrying the game icon, title, description, reward icon and
 * amount, and the download and later buttons. init must run before show, because show uses the
 * views and the Dialog that init creates. All sizes come from LayoutUtil, so Screen must be
 * initialised first, and the views use Screen's activity as their context. Clicks and dismissal
 * are reported to the OfferWallDialogListener. After dismissal _dialog is null, so a fresh
 * OfferWallDialog is needed for the next showing.
 */
package com.elvetro.offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.game.layout.LayoutUtil;
import com.game.offerwall.R;
import com.elvetro.offerwall.util.BitmapUtil;
import com.elvetro.utils.net.ImageDownloadManager;

public class OfferWallDialog {
	private RelativeLayout _dialogView;
	private Activity _activity;
	private Dialog _dialog;
	
	private ImageView _offerGameIcon;
	private TextView _offerGameTitle, _descriptionText, _rewardText;
	private ImageView _btnDownload, _btnLater;
	private ImageView _rewardIconImg;
	
	private RelativeLayout _rootView;
	
	/**
	 * May be null; every callback site checks it before calling.
	 */
	private OfferWallDialogListener _listener;
	
	private void initDialogView() {
		// 400x262 are design units scaled by Screen's smaller scale; at scale 1.5 the panel is
		// 600x393 px.
		_dialogView = LayoutUtil.createRelativeLayout(400, 262);
        _dialogView.setBackgroundResource(R.drawable.offerwall_bg);
        // createRelativeLayout gives RelativeLayout.LayoutParams, which lets the next line cast
        // them and centre the panel inside _rootView.
        _rootView.addView(_dialogView);
        ((LayoutParams) _dialogView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        _offerGameIcon = LayoutUtil.createImageView(72, 72, R.drawable.offerwall_gameicon_default);
        _dialogView.addView(_offerGameIcon);
        LayoutUtil.setLeftTopMargin(_offerGameIcon, 40, 25);
        // The empty listener makes the icon clickable, so taps on it are consumed and do nothing.
        _offerGameIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
        // -1 is not positive, so no drawable is loaded here; show sets the reward image from a
        // resource ID.
        _rewardIconImg = LayoutUtil.createImageView(50, 50, -1);
        _dialogView.addView(_rewardIconImg);

        
        _offerGameTitle = LayoutUtil.createTextView(26, Color.WHITE);
        _offerGameTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        _dialogView.addView(_offerGameTitle);
        
        _descriptionText = LayoutUtil.createTextView(22, 0xff439bf0);
        _descriptionText.setSingleLine(false);
        _descriptionText.setLineSpacing(10, 1);
        // The fixed width together with setSingleLine(false) makes a long description wrap inside
        // the panel instead of widening it.
        _descriptionText.setWidth(LayoutUtil.getLength(250));
        _descriptionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        _dialogView.addView(_descriptionText);

        
        _rewardText = LayoutUtil.createTextView(34, 0xfffcff00);
        _rewardText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        _dialogView.addView(_rewardText);
        
        _btnDownload = LayoutUtil.createClickableImageView(180, 38, R.drawable.offerwall_download_a, R.drawable.offerwall_download_b);
        _dialogView.addView(_btnDownload);
        _btnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_listener != null) {
					_listener.onDownloadClicked();
				}
			}
		});
        LayoutUtil.setLeftTopMargin(_btnDownload, 40, 190);
        
        _btnLater = LayoutUtil.createClickableImageView(112, 38, R.drawable.offerwall_later_a, R.drawable.offerwall_later_b);
        _dialogView.addView(_btnLater);
        // Later dismisses first, then reports close. The dismissal also fires the
        // OnDismissListener set in show, which reports onCloseClicked again, so a listener can
        // receive it twice.
        _btnLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				if (_listener != null) {
					_listener.onCloseClicked();
				}
			}
		});
        LayoutUtil.setLeftTopMargin(_btnLater, 250, 190);
	}
	
	private void initRootView() {
		_rootView = new RelativeLayout(_activity);
		int color = _activity.getResources().getColor(R.color.black);
		_rootView.setBackgroundColor(color);
		// Consumes taps on the black backdrop so that they do nothing.
		_rootView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		_rootView.setLayoutParams(params);
	}
	
	/**
	 * Does nothing before init or after dismissal, when _dialog is null.
	 */
	public void close() {
		if (_dialog != null) {
			_dialog.dismiss();
		}
	}

	public View getRootView() {
		return _rootView;
	}
	
	/**
	 * The root view is built before the panel because initDialogView adds the panel to _rootView.
	 */
	public void init(Activity activity) {
		_activity = activity;
		_dialog = new Dialog(_activity);
		
		initRootView();
		initDialogView();
		
		// requestWindowFeature must run before any content is added, which is why it precedes
		// addContentView.
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background leaves only the root's black and the panel image
		// visible.
		_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		_dialog.addContentView(_rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setDialogListerner(OfferWallDialogListener listener) {
		_listener = listener;
	}
	
	/**
	 * Resolves the icon key to a local file through ImageDownloadManager and decodes it.
	 * OfferWallHelper also calls this when the icon download finishes after the dialog is already
	 * showing.
	 */
	public void setIcon(String icon) {
		String iconPath = ImageDownloadManager.getInstance().getImageFullPath(icon);
		Bitmap bitmap = BitmapUtil.getBitmapFromPath(iconPath);
		_offerGameIcon.setImageBitmap(bitmap);
		LayoutUtil.setLeftTopMargin(_offerGameIcon, 40, 25);
	}
	
	public void show(AdData adData, int iconRewardImg) {
		// Uses the downloaded icon if ImageDownloadManager reports it present; otherwise it shows
		// the default drawable until setIcon replaces it.
		if (ImageDownloadManager.getInstance().checkDownloadImg(adData.getIcon())) {
			setIcon(adData.getIcon());
		} else {
        _offerGameIcon.setImageDrawable(_activity.getResources().getDrawable(R.drawable.offerwall_gameicon_default));
        LayoutUtil.setLeftTopMargin(_offerGameIcon, 40, 25);
		}
        _offerGameTitle.setText(adData.getGame());
        LayoutUtil.setLeftTopMargin(_offerGameTitle, 120, 45);
        
        _descriptionText.setText(adData.getDescription());
        LayoutUtil.setLeftTopMargin(_descriptionText, 40, 105);
        
        // iconRewardImg must be a drawable resource ID.
        _rewardIconImg.setImageDrawable(_activity.getResources().getDrawable(iconRewardImg));
        LayoutUtil.setLeftTopMargin(_rewardIconImg, 125, 130);

        _rewardText.setText(String.valueOf(adData.getReward()));
        LayoutUtil.setLeftTopMargin(_rewardText, 180, 130);
        
        _dialog.show();
        // This is set after show. It clears _dialog so that close becomes a no-op, and it reports
        // close for any dismissal, including the back key.
        _dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				_dialog = null;
				if (_listener != null) {
					_listener.onCloseClicked();
				}
			}
		});
	}
}
