/*
 * Clears the saved license check timestamp from the session's private preferences, then builds a
 * LicenseCache for the session and calls update(true). A failure in either step is logged and ends
 * the task quietly, so a failed preference write also skips the cache update.
 */
package com.beltetor.sdk.comm.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetor.sdk.comm.Session;
import com.beltetor.sdk.data.LicenseCache;
import com.beltetor.sdk.util.LogTags;
import com.beltetor.sdk.util.Logger;

/**
 * Update the license cache for the given account
 */
class LicenseCacheUpdateTask implements Runnable {
	LicenseCacheUpdateTask(AuthFlow flow, Session account) {
		this.flow = flow;
		this.account = account;
	}
	
	@Override
	public void run() {
		try {
			// Clear the license check timestamp
			SharedPreferences.Editor editor = this.account.getContext().getSharedPreferences("GetJarClientPrefs", Context.MODE_PRIVATE).edit();
			
			// commit() writes the removal synchronously; the second commit on the same editor has
			// no pending edits left to write.
			editor.remove("licenseCheckTimestamp").commit();
			editor.commit();
			
			LicenseCache licenseCache = new LicenseCache(this.account);

			licenseCache.update(true);

			Logger.info(LogTags.AUTH, "AuthFlow: accountSelected(): Updating License cache success");
		} catch (Exception e) {
			Logger.info(LogTags.AUTH, "AuthFlow: accountSelected(): Updating License cache failed", e);
		}
	}
	
	final AuthFlow flow;
	final Session account;
}
