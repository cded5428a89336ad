package com.mobile.bizo.content;

import android.content.Context;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Callback for giving a chance to preprocess downloaded entries before they are persisted. 
 */
public interface ContentCallback extends Serializable {

    /**
     * Called just after download is finished, before entries are persisted. Returns the entries to be used further.
     */
    List<Map<String, String>> transformEntries(Context context, ConfigDataManager cdm, List<Map<String, String>> entries);
    
    /**
     * Called when download failed.
     */
    void onDownloadFailed(Context context, ConfigDataManager cdm);

    /**
     * Called just after entries were persisted.
     */
    void onEntriesPersisted(Context context, ConfigDataManager cdm, List<Map<String, String>> persistedEntries);
    
}
