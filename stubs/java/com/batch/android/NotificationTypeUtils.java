/* Stand-in for the offers/push SDK's NotificationTypeUtils: a set of notification types as bit flags. */
package com.batch.android;

import java.util.EnumSet;

public final class NotificationTypeUtils {

	public static int toInt(EnumSet types) {
		int res = 0;
		for (Object type : types) {
			res |= 1 << ((Enum) type).ordinal();
		}
		return res;
	}
}
