/*
 * Schedules periodic background downloads. start launches ContentDownloadingService with this
 * object serialized into the intent. After each attempt, scheduleNext stores the success time in
 * per-contentId SharedPreferences and sets a wake-up alarm that reruns the service after the
 * download interval, or after the retry interval on failure. Because the object travels inside
 * intents, the provider and callback are interfaces that extend Serializable.
 */
package com.mobile.bizo.content;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;

/**
 * Helper class for downloading content periodically in background.
 */
public class ContentHelper implements Serializable {

    private long downloadIntervalMillis;
    private long retryIntervalMillis;
    /**
     * Gives each helper its own preferences file, so several helpers keep independent timestamps.
     */
    private int contentId;
    /**
     * Identifies the PendingIntent; helpers that share a request code replace each other's
     * scheduled alarm.
     */
    private int requestCode;
    private ContentCallback listener;
    private ConfigManagerProvider configManagerProvider;

    public ContentHelper(int contentId, int requestCode, long downloadIntervalMillis, long retryIntervalMillis, ConfigManagerProvider configManagerProvider, ContentCallback listener) {
        this.contentId = contentId;
        this.requestCode = requestCode;
        this.downloadIntervalMillis = downloadIntervalMillis;
        this.retryIntervalMillis = retryIntervalMillis;
        this.configManagerProvider = configManagerProvider;
        this.listener = listener;
    }

    /**
     * Starts the service, which downloads if a download is due; the next one is scheduled when it ends.
     */
    public void start(Context context) {
        context.startService(createIntent(context));
    }

    public ContentCallback getListener() {
        return listener;
    }

    public ConfigDataManager getConfigManager(Application application) {
        return configManagerProvider.getConfigManager(application);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, ContentDownloadingService.class);
        intent.putExtra("contentHelper", this);
        return intent;
    }

    private PendingIntent createPendingIntent(Context context) {
        Intent intent = createIntent(context);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // alarm carries this helper's current state.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("contentPreferences_" + contentId, Context.MODE_PRIVATE);
    }

    public boolean isDownloadDue(Context context) {
        // A helper that has never downloaded reads 0 and is therefore due. With a one-hour
        // interval and a last download 30 minutes ago, passed is 1,800,000 against 3,600,000, so
        // it is not due.
        long passed = System.currentTimeMillis() - getPreferences(context).getLong("lastDownloadTime", 0);
        return passed >= downloadIntervalMillis;
    }

    private void saveLastDownloadTime(Context context, long time) {
        // commit writes synchronously, so the time is stored before the alarm is set.
        getPreferences(context).edit().putLong("lastDownloadTime", time).commit();
    }

    /**
     * Should be called after download has finished (successfully or unsuccessfully), schedules next download.
     */
    public void scheduleNext(Context context, boolean success) {
        long now = System.currentTimeMillis();
        // For example, with a 24-hour download interval and a 15-minute retry interval, a failure
        // reruns the service after 15 minutes.
        long interval = success ? downloadIntervalMillis : retryIntervalMillis;
        if(success) {
            saveLastDownloadTime(context, now);
        }
        
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A new alarm for the same PendingIntent replaces the earlier one, so only one run stays
        // pending per request code.
        am.set(AlarmManager.RTC_WAKEUP, now + interval, createPendingIntent(context));
    }

}
