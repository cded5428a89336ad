/* Stand-in for the Facebook SDK's new-permissions request (obfuscated name). */
package com.facebook;

import android.app.Activity;

import java.util.List;

public class bl {
	public bl(Activity activity, List<String> permissions) {
	}
}
