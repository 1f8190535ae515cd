/*
 * Loads the native library megjb when the application process starts.
 */
package com.solrolix.ph;

import android.app.Application;

public class DHPaymentApplication extends Application {
	
    public void onCreate() {
        System.loadLibrary("megjb");
    }
}
