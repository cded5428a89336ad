package com.batch.android.push;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.batch.android.BatchPushReceiver;
import com.batch.android.BatchPushService;
import com.batch.android.core.Logger;
import com.batch.android.core.PermissionUtils;
import com.batch.android.core.Preferences;
import com.batch.android.core.PushUtils;
import com.batch.android.core.TaskScheduler;

import java.util.EnumSet;
import java.util.List;

/**
 * Push module singleton. On start it checks the manifest and Play Services requirements and, if
 * they pass, schedules token retrieval.
 */
public class PushModule extends Module {
	
	/**
	 * Created eagerly; getInstance always returns this one instance.
	 */
	private static PushModule instance = new PushModule();
	
	/**
	 * Temporary state
	 */
	private boolean tokenRequestPending = false;
	/**
	 * A non-null value enables the token logic in onStart. It is also passed to PushUtils.getToken
	 * by PushTokenTask.
	 */
	String token;
	
	/**
	 * Temporary state
	 */
	EnumSet pendingNotificationTypes;

    /**
     * Number of notifications
     */
	private int notificationCount = 0;

    /**
     * Large icon cache
     */
	private Bitmap largeIcon;

	public int getNotificationCount(){
        return notificationCount;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    /**
     * Returns a debug description for the module.
     * @return the debug description
     */
    public String getDebugDescription() {
        StringBuilder buf = new StringBuilder();
        // TokenDumpCallback appends the stored token only when the state is not OFF. An empty
        // buffer is reported as null rather than an empty string.
        runtime.readState(new TokenDumpCallback(this, buf));

        return buf.length() > 0 ? buf.toString() : null;
    }

    /**
     * Looks up the stored registration ID from the preferences and returns it.
     * It will also check if the app version has changed since the last registration,
     * and returns null if it has as registration IDs are correlated to app versions.
     * 
     * @return the stored registration ID
     */
    final String getStoredToken() {
        String registrationId = null;
        try {
            // A stored token is returned only if the app version saved with it equals the current
            // one. After an update this gives null, which makes onStart request a new token.
            String storedToken = Preferences.get(runtime.getContext()).getString("push.token");

            if (storedToken != null) {
                // If app has been updated, we need a new token
                String appVersion = Preferences.get(runtime.getContext()).getString("push.appversion");

                // getAppVersion never returns null, so a missing stored version never matches.
                if (getAppVersion().equals(appVersion)) {
                    registrationId = storedToken;
                }
            }
        } catch (Exception e) {
            Logger.error("Error while retrieving registration id", e);
        }

        return registrationId;
    }

    /**
     * Returns the app version as string
     */
    final String getAppVersion() {
        String version = "";

        try {
            // versionCode as a decimal string: versionCode 42 gives "42". On failure the result
            // stays "".
            version = String.valueOf(runtime.getContext().getPackageManager().getPackageInfo(runtime.getContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            Logger.error("Error while getting app version", e);
        }

        return version;
    }

    /**
     * Request a GCM registration token
     */
    private void requestPushToken() {
        // Retrieval is handed to TaskScheduler as a PushTokenTask. The result is persisted by
        // TokenSaveCallback.
        TaskScheduler.getInstance(runtime.getContext()).schedule(new PushTokenTask(this));
    }

    /**
     * Test if manifest contains component BatchPushService
     */
    private boolean hasPushService() {
        boolean result = false;
        try {
            Intent intent = new Intent(runtime.getContext(), BatchPushService.class);
            PackageManager pm = runtime.getContext().getPackageManager();
            // An explicit component intent; any match means the service is declared. Exceptions
            // count as not declared.
            List<ResolveInfo> plist = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);

            result = (plist.size() > 0);
        } catch (Exception e) {
            Logger.error("Error while retrieving Push service", e);
        }

        return result;
    }

    /**
     * Test if manifest contains component BatchPushReceiver
     */
    private boolean hasPushReceiver() {
        boolean result = false;
        try {
            Intent intent = new Intent(runtime.getContext(), BatchPushReceiver.class);
            PackageManager pm = runtime.getContext().getPackageManager();
            // Same check as for the service, for the receiver. Any exception counts as not
            // declared.
            List<ResolveInfo> plist = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);

            result = (plist.size() > 0);
        } catch (Exception e) {
            Logger.error("Error while retrieving Push service", e);
        }

        return result;
    }

    /**
     * Test if manifest contains permission com.google.android.c2dm.permission.RECEIVE
     */
    private boolean hasC2dmPermission() {
        boolean result = false;

        try {
            result = PermissionUtils.hasPermission("com.google.android.c2dm.permission.RECEIVE", runtime.getContext());
        } catch (Exception e) {
            Logger.error("Error while checking com.google.android.c2dm.permission.RECEIVE permission", e);
        }

        return result;
    }

    /**
     * Test if manifest contains permission "{your packagename}".permission.C2D_MESSAGE
     */
    private boolean hasC2dmMessagePermission() {
        boolean result = false;

        try {
            // The permission name is built from the app's own package: "com.example.app" gives
            // "com.example.app.permission.C2D_MESSAGE".
            result = PermissionUtils.hasPermission(runtime.getContext().getPackageName() + ".permission.C2D_MESSAGE", runtime.getContext());
        } catch (Exception e) {
            Logger.error("Error while checking C2D_MESSAGE permission", e);
        }

        return result;
    }

    /**
     * Test if manifest contains permission android.permission.WAKE_LOCK
     */
    private boolean hasWakeLockPermission() {
        boolean result = false;

        try {
            result = PermissionUtils.hasPermission("android.permission.WAKE_LOCK", runtime.getContext());
        } catch (Exception e) {
            Logger.error("Error while checking android.permission.WAKE_LOCK permission", e);
        }

        return result;
    }

	/**
	 * Push token state
	 * 
	 * @return 1 if a token is set, 0 otherwise
	 */
	public int getTokenState() {
		return hasToken() ? 1 : 0;
	}

    @Override
	public void onStart() {
		/*
		 * First of all, saving potential pending notification types
		 */
		if (pendingNotificationTypes != null) {
			// Pending types are saved before the token logic runs. NotifTypeSaveCallback clears
			// the field once the write succeeds.
			runtime.readState(new NotifTypeSaveCallback(this));
		}
		
		/*
		 *	Push token 
		 */
		
		// Checking if push requirements are met.
		if (hasToken() && checkPushRequirements()) {

			// Retreiving the token from the preferences
			String registrationId = getStoredToken();

			// A missing or version-outdated stored token, or a pending request, forces a new
			// request; otherwise the stored id is only logged.
			if (registrationId == null || tokenRequestPending) {
				Logger.info("Requesting new push token");
				requestPushToken();
			} else {
				Logger.info(false, "Batch.Push: Registration id: " + registrationId);
			}
		}
		
		// Cleared on every start, even when requirements failed and no request was made.
		this.tokenRequestPending = false;
	}
	
	/**
	 * Indicates if a token is set (can be used with {@link #checkPushRequirements()}).
	 * 
	 * @return true if a token is set
	 */
	private boolean hasToken() {
		// Only null counts as no token; an empty string counts as set.
		return this.token != null;
	}
	
	/**
	 * Check if requirements for Push (manifest tags, play services) are fulfilled or not, and logs if not. 
	 * 
	 * @return True if passed, false otherwise
	 */
	private boolean checkPushRequirements() {
		// Checks stop at the first failure, so each call logs a single problem, in this order.
		boolean result = true;

		if (!PushUtils.isPlayServicesAvailable(runtime.getContext())) {
			Logger.error(false, "Batch.Push : Unable to use GCM because Google Play Services are not available or not up-to-date"
					+ ", more info: https://docs.example/");
			result = false;
		} else if (!hasPushService()) {
			Logger.error(false, "Batch.Push : BatchPushService is not declared in Manifest"
					+ ", please read the documentation for more info: https://docs.example/");
			result = false;
		} else if (!hasPushReceiver()) {
			Logger.error(false, "Batch.Push : BatchPushReceiver is not declared in Manifest"
					+ ", please read the documentation for more info: https://docs.example/");
			result = false;
		} else if (!hasC2dmPermission()) {
			Logger.error(false, "Batch.Push : Permission com.google.android.c2dm.permission.RECEIVE is missing"
					+ ", please read the documentation for more info: https://docs.example/");
			result = false;
		} else if (!hasC2dmMessagePermission()) {
			Logger.error(false, "Batch.Push : Permission C2D_MESSAGE is missing"
					+ ", please read the documentation for more info: https://docs.example/");
			result = false;
		} else if (!hasWakeLockPermission()) {
			Logger.error(false, "Batch.Push : Permission WAKE_LOCK is missing"
					+ ", please read the documentation for more info: https://docs.example/");
			result = false;
		}

		return result;
	}
    
    /**
     * Get instance
     */
    public static PushModule getInstance() {
    	return instance;
    }
    
}
