package com.batch.android.events;

import java.util.List;

/**
 * A store where events can be saved
 */
public interface EventStore {

    /**
     * Save the given events
     * @param events
     */
    public void saveEvents(List<Event> events);

    /**
     * Remove the given events from the store
     * @param events
     */
    public void deleteEvents(List<Event> events);

    /**
     * Poll for events to send
     * @return a list of event to send
     */
    public List<Event> pollEvents();

}
