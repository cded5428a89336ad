/*
 * Handles each start by reading the serialized ContentHelper from the intent. It starts an
 * asynchronous config download only when one is due and none is already running.
 * ContentConfigListener then schedules the next run.
 */
package com.mobile.bizo.content;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.mobile.bizo.common.ConfigDataManager;

public class ContentDownloadingService extends IntentService {

    public ContentDownloadingService() {
        super("ContentDownloadingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ContentHelper contentHelper = getContentHelper(intent);
        if(contentHelper == null) {
            // This shouldn't happen really
            Log.e("ContentDownloadingService", "No ContentHelper in intent's extras, aborting");
            return;
        }
        
        ConfigDataManager cdm = contentHelper.getConfigManager(getApplication());
        // Both checks are needed so that early alarms and repeated start calls do not launch
        // overlapping or premature downloads.
        if(contentHelper.isDownloadDue(this) && !cdm.isDownloadInProgress()) {
            ContentCallback callback = contentHelper.getListener();
            cdm.downloadConfigurationAsync(new ContentConfigListener(this, callback, contentHelper));
        }
    }
    
    private ContentHelper getContentHelper(Intent intent) {
        if(intent == null || intent.getExtras() == null) {
            return null;
        }
        
        // The key must match the one used in ContentHelper.createIntent.
        return (ContentHelper) intent.getExtras().getSerializable("contentHelper");
    }

}
