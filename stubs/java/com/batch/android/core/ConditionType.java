/* Stand-in for the offers/push SDK's ConditionType: the kinds of condition ConditionResolver checks. */
package com.batch.android.core;

public enum ConditionType {
	APP,
	SCHEME
}
