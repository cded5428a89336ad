package com.batch.android.events;

/**
 * Represents the received status of the OSEvent
 */
public enum EventStatus {

	/**
	 * New OSEvent, not yet sent to Batch Push
	 */
	NEW(0),

	/**
	 * The OSEvent is currently sending
	 */
	SENDING(1),

	/**
	 * The OSEvent is sent successfully
	 */
	SENT(2),

	/**
	 * The OSEvent is old
	 */
	OLD(3);
    
    /**
     * Codes are distinct, so fromCode maps each code to exactly one status.
     */
    private int code = 0;
    
    private EventStatus(int c) {
        code = c;
    }
    
    public int getCode() {
        return code;
    }
    
    /**
     * Facility to get an enum value from its integer representation
     * @param code
     * @return the EventStatus code
     */
	public static EventStatus fromCode(int code) {
		// Linear scan over the four values. An unknown code returns null, so callers must handle
		// null.
		EventStatus[] events = EventStatus.values();
		for (EventStatus stat : events) {
			if (code == stat.getCode())
				return stat;
		}
		return null;
	}
    
}
