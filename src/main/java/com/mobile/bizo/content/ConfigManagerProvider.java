package com.mobile.bizo.content;

import android.app.Application;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;

/**
 * Interface for class which provides a {@link ConfigDataManager} object.
 */
public interface ConfigManagerProvider extends Serializable {

    /**
     * Must be Serializable because it travels inside ContentHelper in an intent extra.
     */
    ConfigDataManager getConfigManager(Application application);
    
}
