package com.batch.android.events;

import android.content.Context;

import com.batch.android.core.Preferences;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * An event that has been log by Batch SDK
 *
 * This is a basic event, you can use it to track anything you want
 */
public final class Event {

	/**
	 * Event identifier
	 */
	private final String id;

	/**
	 * Event name
	 */
	private final String name;

	/**
	 * Event date
	 */
	private final Date date;

	/**
	 * Time zone where a giver event did occur
	 */
	private final TimeZone timeZone;

	/**
	 * Data
	 */
	private final String data;

	/**
	 * The status of a giver event.
	 */
	private final EventStatus status;

	/**
	 * Server timestamp
	 */
	private final long serverTimestamp;

	/**
	 * Create an event
	 *
	 * @param context Application's context
	 * @param timestampSeconds timestamp of the event
	 * @param name event's name
	 * @param nullableData event's data
	 */
	public Event(Context context, long timestampSeconds, String name, Map<String, Object> nullableData) {
		// Whitespace-only names are rejected as well as null and empty ones.
		if (name == null || name.trim().isEmpty()) {
			throw new IllegalArgumentException("The event name cannot be empty or null");
		}

		this.name = name;
		// Each new event gets a fresh random id. The protected constructor keeps a given id when
		// rebuilding events.
		this.id = UUID.randomUUID().toString();
		this.date = new Date(timestampSeconds * 1000L);
		// Captures the device zone at creation time, not at send time.
		this.timeZone = TimeZone.getDefault();

		if (context != null) {
			// The server timestamp is copied at creation. It is 0 when there is no context or no
			// stored value. A non-numeric stored value makes parseLong throw, and no event is
			// created.
			String serverTimestampString = Preferences.getInstance(context).get("ws.server.timestamp");
			if (serverTimestampString != null) {
				this.serverTimestamp = Long.parseLong(serverTimestampString);
			} else {
				this.serverTimestamp = 0L;
			}
		} else {
			this.serverTimestamp = 0L;
		}

		this.status = EventStatus.NEW;

		// An empty map is stored as null, like a missing map.
		if (nullableData != null && !nullableData.isEmpty()) {
			this.data = new JSONObject(nullableData).toString();
		} else {
			this.data = null;
		}
	}

	/**
	 * Create an event object from it's informations
	 */
	protected Event(String id, String name, Date date, TimeZone timeZone, String data, EventStatus status, Long timestamp) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.timeZone = timeZone;
		this.data = data;
		this.status = status;
		// A null timestamp throws NullPointerException when unboxed.
		this.serverTimestamp = timestamp;
	}

	/* ----- Getters ----- */

	/**
	 * Return the event's ID
	 * @return The event id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Return the event's name
	 * @return The event name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the event's date
	 * @return The event date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Event time zone
	 * @return The time zone where an event has occurred
	 */
	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * Return the event's data
	 * @return The event data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return The event status
	 */
	protected EventStatus getStatus() {
		return status;
	}

	/**
	 * Retrieve the server's timestamp known when the event was created.
	 *
	 * 0 in case if it's unknown
	 *
	 * @return the server timestamp
	 */
	public long getServerTimestamp() {
		return serverTimestamp;
	}

	/**
	 * Return boolean true if it's an old event
	 * @return true if it's an old event
	 */
	public boolean isOld() {
		return status == EventStatus.OLD;
	}

}
