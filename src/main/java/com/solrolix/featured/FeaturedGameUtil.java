/*
 * Keeps one Activity in a static field, set by init, and uses it to check whether an app package
 * is installed and to open an app's store page. Call init before the other methods, because they
 * dereference the stored Activity.
 */
package com.solrolix.featured;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class FeaturedGameUtil {
	private static Activity _ctx;
	
	public static void init(Activity ctx) {
		_ctx = ctx;
	}

	/**
	 * Scans every installed package and compares names ignoring case, returning 1 on the first
	 * match and 0 when none match.
	 */
	public static int isInstall(String pname) {
		int result = 0;
		PackageManager pm = _ctx.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pi = packages.get(i);
			if (pi.packageName.equalsIgnoreCase(pname)) {
				result = 1;
				break;
			}
		}

		return result;
	}

	public static void openGooglePlay(String packageName) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			_ctx.startActivity(intent);
		} catch (Exception e) {
			_ctx.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(_ctx, "Can not find Google Play on your device!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
