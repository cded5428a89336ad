/* Stand-in for the GetJar rewards SDK's host of the account dialog (the activity showing it). */
package com.beltetor.sdk.comm.auth;

import android.app.Activity;

public interface AuthHost {

	Activity getActivity();
}
