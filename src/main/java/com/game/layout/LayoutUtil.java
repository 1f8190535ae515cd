/*
 * Static helpers that build and place views in design units. Every size and margin goes through
 * getLength, which multiplies by Screen's smaller axis scale, and every view is created with
 * Screen's stored activity as its context. Screen.init must therefore run before any call here.
 * Created views get RelativeLayout.LayoutParams, which setLeftTopMargin and layoutParentCenter
 * cast to.
 */
package com.game.layout;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class LayoutUtil {
	private LayoutUtil() {
    }
	
	/**
	 * The pressed state is added first because StateListDrawable uses the first matching entry;
	 * the empty state list matches everything and serves as the fallback.
	 */
	private static StateListDrawable createButtonSelector(int normalId, int pressedId) {
		StateListDrawable btnSelector = new StateListDrawable();
		Context context = Screen.getInstance().getContext();
        btnSelector.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(pressedId));
        btnSelector.addState(new int[] {}, context.getResources().getDrawable(normalId));
		return btnSelector;
	}

	public static ImageView createClickableImageView(int width, int height, int normalId, int pressedId) {
		Context context = Screen.getInstance().getContext();
		ImageView imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(getLength(width), getLength(height));
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(createButtonSelector(normalId, pressedId));
		return imageView;
	}

	public static ImageView createImageView(int width, int height, int id) {
		Context context = Screen.getInstance().getContext();
		ImageView imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(getLength(width), getLength(height));
		imageView.setLayoutParams(params);
		// Only a positive id loads a drawable, so callers pass -1 for an empty view.
		if (id > 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(id));
		}
		return imageView;
	}

	public static RelativeLayout createRelativeLayout(int width, int height) {
		RelativeLayout relativeLayout = new RelativeLayout(Screen.getInstance().getContext());
		LayoutParams params = new LayoutParams(getLength(width), getLength(height));
		relativeLayout.setLayoutParams(params);
		return relativeLayout;
	}

	public static TextView createTextView(float textSize, int color) {
		TextView textView = new TextView(Screen.getInstance().getContext());
		// Text size is scaled like lengths and given in raw pixels, so Android's sp scaling is not
		// applied on top.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLength(textSize));
		textView.setTextColor(color);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		return textView;
	}
	
	/**
	 * Truncates toward zero: at scale 1.5, getLength(262) gives 393 and getLength(25) gives 37
	 * from 37.5.
	 */
	public static int getLength(float length) {
		return (int) (Screen.getInstance().getScaleMin() * length);
	}
	
	/**
	 * Both views need explicit pixel sizes in their layout params. The margins are set in those
	 * pixels, not scaled again. Right and bottom margins are reset to 0.
	 */
	public static void layoutParentCenter(View view, View parent) {
		int width = view.getLayoutParams().width;
		int height = view.getLayoutParams().height;
		// A parent width of 600 and a view width of 108 give a left margin of 246.
		int leftMargin = (int) ((parent.getLayoutParams().width - width) / 2.0);
		int topMargin = (int) ((parent.getLayoutParams().height - height) / 2.0);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).setMargins(leftMargin, topMargin, 0, 0);
	}
	
	public static void setContentSize(View view, int width, int height) {
		// Edits the existing params in place; no requestLayout is called here.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = getLength(width);
		params.height = getLength(height);
	}

	public static void setFullscreenContentSize(View view) {
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// Uses the unscaled pixel size recorded by Screen.init, so it fills the display as
		// measured then.
		params.width = Screen.getInstance().getWidth();
		params.height = Screen.getInstance().getHeight();
	}
	
	public static void setLeftTopMargin(View view, int leftMargin, int topMargin) {
		// Right and bottom margins are reset to 0; the view must have RelativeLayout params, or
		// the cast throws.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.setMargins(getLength(leftMargin), getLength(topMargin), 0, 0);
	}
}
