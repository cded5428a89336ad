package com.batch.android.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Utility class to resolve Notification Conditions
 */
public final class ConditionResolver {

    /**
     * Return true or false depending if condition is satisfied or not
     */
    public static boolean isSatisfied(Condition c, Context context) {
        // Lookups go through the application context, whatever kind of context the caller passes
        // in.
        Context ctx = context.getApplicationContext();

        boolean result = false;

        switch (c.type) {
            case APP:
                result = checkAppCondition(c, ctx);
                break;
            case SCHEME:
                result = checkSchemeCondition(c, ctx);
                break;
            default:
                // An unhandled condition type is treated as a programming error and thrown, not
                // reported as unsatisfied.
                throw new IllegalStateException("Unable to resolve condition of type " + c.type.toString());
        }

        return result;
    }

    /**
     * Return true if app is installed, false otherwise
     */
    private static boolean checkAppCondition(Condition c, Context ctx) {
        // Only APP conditions are accepted here, because their value is used as a package name.
        if (c.type != ConditionType.APP) {
            throw new IllegalStateException("You should not call this method with another condition than an app");
        }

        String packageName = c.value;

        return isAppInstalled(packageName, ctx);
    }

    /**
     * Return true if app is installed, otherwise false. On any exception returns false
     */
    protected static boolean isAppInstalled(String packageName, Context ctx) {
        try {
            // The returned info is ignored. Only whether the lookup throws matters:
            // NameNotFoundException means not installed, and any other exception is logged and
            // also gives false.
            ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            Logger.error("Error while retreiving if app is installed : " + packageName + ". Returning false", e);
            return false;
        }

        return true;
    }

    /**
     * Return true or false depending if scheme can be resolved by at least one app
     */
    private static boolean checkSchemeCondition(Condition c, Context ctx) {
        boolean result = false;
        try {
            // The value is parsed as a URI. The condition holds when at least one activity can
            // handle ACTION_VIEW on it. Any exception while parsing or querying is logged and
            // gives false.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.value));
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> resolved = pm.queryIntentActivities(intent, 0);
            if (resolved.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.error("Error while evaluating scheme " + c.value, e);
        }

        return result;
    }
}
