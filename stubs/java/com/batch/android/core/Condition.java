/* Stand-in for the offers/push SDK's Condition: a type and the package name or URL it names. */
package com.batch.android.core;

public final class Condition {

	public final ConditionType type;
	public final String value;

	public Condition(ConditionType type, String value) {
		this.type = type;
		this.value = value;
	}
}
