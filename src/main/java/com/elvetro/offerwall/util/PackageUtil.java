/*
 * Queries the PackageManager for installed packages: one method lists the package names of
 * non-system apps, and the other checks whether one package name is installed.
 */
package com.elvetro.offerwall.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
	/** 获取设备上安装的第三方应用 */
	public static List<String> getInstalledAppList(Context context) {
		List<String> appList = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo packageInfo = packageInfoList.get(i);
			// Skipping system packages leaves only user-installed apps, in the order the
			// PackageManager returned them.
			if (isSystemPackage(packageInfo)) {
				continue;
			}
			appList.add(packageInfo.packageName);
		}
		return appList;
	}

	/** 判断是否是系统应用 */
	private static boolean isSystemPackage(PackageInfo packageInfo) {
		// Tests only the FLAG_SYSTEM bit of the flags mask, so other flag bits do not affect the
		// result.
		return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
	}

	/** 该包名是否已安装在设备上 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		try {
			// The returned info is discarded; only whether the lookup throws NameNotFoundException
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			isInstalled = true;
		} catch (NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
}
