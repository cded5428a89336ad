/*
 * Connects the results of a config download to an optional ContentCallback and to rescheduling
 * through ContentHelper. Entries pass through the callback's transform, or unchanged if there is
 * no callback. After persistence or failure the callback is notified, and the next download is
 * scheduled with the success or retry interval.
 */
package com.mobile.bizo.content;

import android.util.Log;

import com.mobile.bizo.common.ConfigDataManager;

import java.util.List;
import java.util.Map;

class ContentConfigListener implements ConfigDataManager.ConfigDataListener {
    /**
     * Serves as the Context for callbacks and for scheduling the alarm.
     */
    final ContentDownloadingService service;
    private final ContentCallback callback;
    private final ContentHelper helper;

    ContentConfigListener(ContentDownloadingService service, ContentCallback callback, ContentHelper contentHelper) {
        this.service = service;
        this.callback = callback;
        this.helper = contentHelper;
    }

    @Override
    public List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager cdm, List<Map<String, String>> entries) {
        Log.i("test", "ContentDownloadingService onConfigEntriesObtained");
        if (callback != null) {
            return callback.transformEntries(service.getApplicationContext(), cdm, entries);
        } else
            return entries;
    }

    @Override
    public void onConfigEntriesPersisted(ConfigDataManager cdm, List<Map<String, String>> entries) {
        Log.i("test", "ContentDownloadingService onConfigEntriesPersisted");
        if(callback != null) {
            callback.onEntriesPersisted(service.getApplicationContext(), cdm, entries);
        }
        // Success records the current time and schedules the next run after the full download
        // interval.
        helper.scheduleNext(service, true);
    }

    @Override
    public void onConfigDownloadingFailed(ConfigDataManager cdm) {
        Log.i("test", "ContentDownloadingService onConfigDownloadingFailed");
        if(callback != null) {
            callback.onDownloadFailed(service.getApplicationContext(), cdm);
        }
        // Failure leaves the last download time untouched, so the download is still due when the
        // alarm fires after the retry interval.
        helper.scheduleNext(service, false);
    }
    
}
