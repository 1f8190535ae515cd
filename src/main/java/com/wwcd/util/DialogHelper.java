/*
 * Builds and shows a one-button alert at once; the listener gets the button's click, and nothing
 * is returned for dismissing the dialog later.
 */
package com.wwcd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
	public static void showButtonDialog(Activity activity, String message, String title, String buttonText,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, listener).show();
	}
}
