package com.batch.android.events;

/**
 * Represents the state of the users's mode
 * @hide
 */
public enum TrackingMode {
	
    /**
     * Default state
     */
    OFF(0),
    
    /**
     * State used when read or write events from Database
     */
    DB_ONLY(1),
    
    /**
     * Sate used when sending events to Web Service
     */
    ON(2);
    
    /**
     * Codes are distinct, so fromCode maps each code to exactly one mode.
     */
    private int code = 0;
    
    private TrackingMode(int c) {
        code = c;
    }
    
    public int getCode() {
        return code;
    }

    /**
     * Facility to get an enum value from its integer representation
     * @param code
     * @return TrackingMode
     */
    public static TrackingMode fromCode(int code) {
        // An unknown code returns null rather than falling back to OFF, so callers must handle
        // null.
        TrackingMode[] events = TrackingMode.values();
        for (TrackingMode stat : events) {
            if (stat.getCode() == code)
                return  stat;
        }
        return null;
    }
}
