/*
 * Singleton holding the activity and display size recorded by init, from which layout code gets
 * scale factors against an 800x480 design, swapped to 480x800 in portrait. Every getter returns
 * zero or null until init runs, and each later init overwrites all values.
 */
package com.game.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Screen {
    private static final Screen INSTANCE = new Screen();
    public static final int DESIGNED_HEIGHT = 480;
    public static final int DESIGNED_WIDTH = 800;

    /**
     * getContext also returns this activity, and LayoutUtil uses it as the context for every view
     * it creates.
     */
    private Activity _activity;
    private float _designedHeight;
    private float _designedWidth;

    private float _height;
    private float _scaleMin;
    private float _scaleX;
    private float _scaleY;
    private float _width;

    private Screen() {
    }

    public static Screen getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return _activity;
    }

    public float getDesignedHeight() {
        return _designedHeight;
    }

    public float getDesignedWidth() {
        return _designedWidth;
    }

    public int getHeight() {
        return (int) _height;
    }

    public float getScaleMin() {
        return _scaleMin;
    }

    public float getScaleX() {
        return _scaleX;
    }
    
    public float getScaleY() {
        return _scaleY;
    }

    public int getWidth() {
        return (int) _width;
    }

    public void init(Activity activity) {
        _activity = activity;
        DisplayMetrics metric = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        _width = metric.widthPixels;
        _height = metric.heightPixels;

        // Any orientation other than portrait, including undefined, is treated as landscape.
        boolean isLandscape = true;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        if (isLandscape) {
            // width > height
            _designedWidth = DESIGNED_WIDTH;
            _designedHeight = DESIGNED_HEIGHT;
        } else {
            // width < height
            _designedWidth = DESIGNED_HEIGHT;
            _designedHeight = DESIGNED_WIDTH;
        }

        // A 1280x720 landscape screen gives scaleX 1.6, scaleY 1.5 and scaleMin 1.5; the minimum
        // keeps 800x480 content on screen on both axes.
        _scaleX = _width / _designedWidth;
        _scaleY = _height / _designedHeight;
        _scaleMin = Math.min(_scaleX, _scaleY);
    }
}
