/* Stand-in for the offers/push SDK's PermissionUtils: reads the permissions the manifest asks for. */
package com.batch.android.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PermissionUtils {

	public static boolean hasPermission(String permission, Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			for (String p : info.requestedPermissions) {
				if (permission.equals(p)) {
					return true;
				}
			}
		}
		return false;
	}
}
