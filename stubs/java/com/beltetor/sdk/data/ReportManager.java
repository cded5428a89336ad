/* Stand-in for the GetJar rewards SDK's report manager: owns the context and the sync lock; sends nothing. */
package com.beltetor.sdk.data;

import android.content.Context;

public class ReportManager {

	static final Object syncLock = new Object();

	final Context context;

	public ReportManager(Context context) {
		this.context = context;
	}
}
