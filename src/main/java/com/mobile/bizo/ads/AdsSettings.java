/*
 * An immutable value holding one ad frequency cap. Its three fields are fixed at construction and
 * read directly.
 */
package com.mobile.bizo.ads;

/**
 * At most frequency ads within timeValue units of the Calendar field timeField.
 */
public class AdsSettings {
	public final int frequency;
	public final int timeField;
	public final int timeValue;

	public AdsSettings(int frequency, int timeField, int timeValue) {
		this.frequency = frequency;
		this.timeField = timeField;
		this.timeValue = timeValue;
	}
}
