/*
 * Offers a rate-the-app dialog from a FragmentActivity and records, in its own preferences file,
 * when it should no longer be shown. Only the positive and negative buttons set that flag, while
 * the neutral one just lets the dialog close. showRateDialog does not check the flag itself, so
 * callers test isHideFlagSet first.
 */
package com.mobile.bizo.rating;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.mobile.bizo.applibrary.R;

public abstract class RateActivity extends FragmentActivity {
	private static final String RATE_PREFERENCES_NAME = "rate_preferences";
	private static final String HIDE_FLAG_KEY = "hide_rate_dialog";

	/**
	 * @return True once the user has rated the app or chosen never to be asked again
	 */
	public boolean isHideFlagSet() {
		return getSharedPreferences(RATE_PREFERENCES_NAME, MODE_PRIVATE).getBoolean(HIDE_FLAG_KEY, false);
	}

	private void setHideFlag() {
		// apply writes the flag in the background, but the in-memory preferences see it at once,
		// so an immediate isHideFlagSet already returns true.
		getSharedPreferences(RATE_PREFERENCES_NAME, MODE_PRIVATE).edit().putBoolean(HIDE_FLAG_KEY, true).apply();
	}

	/**
	 * Shows the rate dialog: rate opens the app's market page, later only closes the dialog, never
	 * stops it from being offered on Back.
	 * @param finishOnClose True when shown on Back: the activity finishes once the dialog is closed
	 */
	public void showRateDialog(final boolean finishOnClose) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The market link is built from this app's own package name.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					setHideFlag();
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					setHideFlag();
				}
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_dialog_message)
				.setPositiveButton(R.string.rate_dialog_rate, listener)
				.setNeutralButton(R.string.rate_dialog_later, listener)
				.setNegativeButton(R.string.rate_dialog_never, listener)
				.create();
		// The dismiss listener fires after any button, and also when Back or an outside touch
		// cancels the dialog, so the activity finishes however the dialog closes.
		if (finishOnClose) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
		dialog.show();
	}
}
