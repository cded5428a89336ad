/*
 * Abstract activity that offers a newsletter sign-up dialog and sends the entered address over
 * HTTP. showMailDialog stores the texts and shows the managed dialog, which is built once in
 * onCreateDialog and refreshed in onPrepareDialog. It then swaps the Subscribe button's click
 * handler so the handler validates the address, checks connectivity and posts it from a background
 * thread. A stored hide flag, set by "No, thanks" or by a successful subscription, lets
 * showMailDialogIfNotHidden skip the dialog afterwards. Errors and success are reported as toasts
 * posted to the UI thread.
 */
package com.mobile.bizo.mail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bizo.ads.AdsWindowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class MailActivity extends AdsWindowActivity {

	public static final int MAIL_DIALOG_ID = 1723948105;

	public static final String MAIL_DIALOG_DEFAULT_TITLE = "Newsletter";
	public static final String MAIL_DIALOG_DEFAULT_MESSAGE = "If you want to receive information about our applications, please provide your email address.";
	public static final String MAIL_DIALOG_DEFAULT_POSITIVE_BUTTON = "Subscribe";
	public static final String MAIL_DIALOG_DEFAULT_NEUTRAL_BUTTON = "Later";
	public static final String MAIL_DIALOG_DEFAULT_NEGATIVE_BUTTON = "No, thanks";
	public static final String MAIL_DIALOG_INVALID_ADDRESS = "Email address seems to be invalid.";
	public static final String MAIL_DIALOG_NETWORK_ERROR = "Network error while subscribing to newsletter. Check your Internet connection and try again.";
	public static final String MAIL_DIALOG_SUCCESS = "Subscription has been successfully completed.";


	private static final String MAIL_PREFERENCES = "mail_preferences";
	private static final String MAIL_HIDE_KEY = "mail_dialog_hide";

	/**
	 * Current dialog texts; showMailDialog overwrites them on every call and onPrepareDialog
	 * pushes them into the existing dialog.
	 */
	private String title = MAIL_DIALOG_DEFAULT_TITLE;
	private String message = MAIL_DIALOG_DEFAULT_MESSAGE;
	private String positiveButtonText = MAIL_DIALOG_DEFAULT_POSITIVE_BUTTON;
	private String neutralButtonText = MAIL_DIALOG_DEFAULT_NEUTRAL_BUTTON;
	private String negativeButtonText = MAIL_DIALOG_DEFAULT_NEGATIVE_BUTTON;
	String invalidAddressText = MAIL_DIALOG_INVALID_ADDRESS;
	private String networkErrorText = MAIL_DIALOG_NETWORK_ERROR;
	String successText = MAIL_DIALOG_SUCCESS;

	EditText mailEditText;
	AlertDialog mailDialog;

	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		
		if (id == MAIL_DIALOG_ID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The edit text is the dialog's only input view; the button handler installed by
            // showMailDialog reads the address from it.
            mailEditText = new EditText(this);
            builder.setView(mailEditText);
            
            mailDialog = builder.setTitle(title).
				setMessage(message).
				setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Declining stores the hide flag, so later showMailDialogIfNotHidden calls
						// skip the dialog; "Later" has no handler and only closes it.
						setMailDialogHideFlag();
						
						dialog.dismiss();
					}
					
				}).
				setNeutralButton(neutralButtonText, null).
				setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The button's handler is replaced in showMailDialog once the dialog is shown
					}
					
				}).
				create();
			
			dialog = mailDialog;
		} else {
			dialog = super.onCreateDialog(id, args);
		}

		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		
		if (id == MAIL_DIALOG_ID) {
			// A managed dialog is created only once per id, so texts passed to later
			// showMailDialog calls must be reapplied here before each showing.
			mailDialog.setTitle(title);
			mailDialog.setMessage(message);
			mailDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveButtonText);
			mailDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(neutralButtonText);
			mailDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(negativeButtonText);
		}
				
		super.onPrepareDialog(id, dialog, args);
	}
	
	
	private void showToast(final String message) {
		// Posted to the UI thread because it is also reached from the background sending thread
		// through onNetworkError.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(MailActivity.this, message, Toast.LENGTH_LONG);
	            toast.show();
				
			}
		});
		
	}

	/**
	 * Accepts any text that, after trimming, contains "@" and no whitespace: " a@b " passes, "a
	 * b@c" and "abc" fail, and null fails.
	 */
	final boolean isMailAddressCorrect(Editable mailAddressEditable) {
		boolean result = false;
		if (mailAddressEditable != null) {
			String mailAddressStr = mailAddressEditable.toString().trim();
			result = mailAddressStr.contains("@")  && !Pattern.compile("\\s").matcher(mailAddressStr).find();
		}
		return result;
	}
	

	/**
	 * Returns false, after showing the network-error toast, when building the URL, connecting or
	 * reading throws; otherwise returns true. It does blocking network I/O, so call it off the UI
	 * thread.
	 */
	final boolean sendMailAddress(String mailAddress) {
		boolean result = true;
		try {
			String hash = getHash(mailAddress);
			
			if (hash != null) {
				// The query carries the package name, the URL-encoded address, its salted hash and
				// the language code.
				String urlString = String.format("http://newsletter.example/emails/index.php?n=%s&k=%s&h=%s&j=%s", getAppName(), URLEncoder.encode(mailAddress, "UTF-8"), hash, getLanguageForNewsletter());
				Log.d("test", "urlString=" + urlString);
				URL url = new URL(urlString);
				URLConnection connection = url.openConnection();
				// Both timeouts are in milliseconds, so an unresponsive server makes the call fail
				// after about nine seconds per phase instead of hanging.
				connection.setConnectTimeout(9000);
				connection.setReadTimeout(9000);
				connection.connect();

				BufferedReader br =  new BufferedReader(new InputStreamReader(connection.getInputStream()));

				StringBuilder total = new StringBuilder();
				String line;      

				// The response is read to the end of the stream before it is closed.
				while ((line = br.readLine()) != null) {
					total.append(line + "\n");
				}
				br.close();
			}

		}
		catch (Exception e) {
			Log.e("MailActivity", "Exception while sending email address: " + e);
			onNetworkError();
			result = false;
		}
		
		return result;
	}

	private String getAppName() {
		return getPackageName();
	}

	/**
	 * Hex MD5 of the address wrapped in fixed prefix and suffix strings; returns null when MD5 is
	 * unavailable, and then sendMailAddress sends nothing.
	 */
	private String getHash(String mailAddress) {
		String hash = null;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return hash;
		}
		String mailAddressWithPrefixAndSuffix = "SALT_PREFIX_PLACEHOLDER" + mailAddress + "SALT_SUFFIX_PLACEHOLDER";
		digest.update(mailAddressWithPrefixAndSuffix.getBytes());
		byte[] messageDigest = digest.digest();
		
		// Signum 1 treats the digest as a non-negative number, so the hex output never has a minus
		// sign.
		BigInteger number = new BigInteger(1, messageDigest);
		
		
		// The width is twice the byte count, so a 16-byte digest formats with "%032x" and keeps
		// leading zeros: a first byte of 0x0a prints as "0a", not "a".
		hash = String.format("%0" + (messageDigest.length << 1) + "x", number);
		
		return hash;
	}

	/**
	 * Language code sent along with the newsletter subscription.
	 * Defaults to the language of the default locale.
	 * Override this method to provide a different language code.
	 */
	protected String getLanguageForNewsletter() {
		return Locale.getDefault().getLanguage();
	}
	
	final void onNetworkError() {
		showToast(networkErrorText);
	}

	/**
	 * True when an active network is connected or connecting; this does not show that the server
	 * can be reached.
	 */
	protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	public boolean isMailDialogHideFlagSet() {
		SharedPreferences preferences = getSharedPreferences(MAIL_PREFERENCES, MODE_PRIVATE);
		return preferences.getBoolean(MAIL_HIDE_KEY, false);
	}

	final void setMailDialogHideFlag() {
		SharedPreferences preferences = getSharedPreferences(MAIL_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(MAIL_HIDE_KEY, true);
		// commit writes synchronously, so the flag is stored when this method returns.
		editor.commit();
	}

	public void showMailDialog(String title, String message, String positiveButtonText, String neutralButtonText, String negativeButtonText, String invalidAddressText, String networkErrorText, String successText) {
		this.title = title;
		this.message = message;
		this.positiveButtonText = positiveButtonText;
		this.neutralButtonText = neutralButtonText;
		this.negativeButtonText = negativeButtonText;
		this.invalidAddressText = invalidAddressText;
		this.networkErrorText = networkErrorText;
		this.successText = successText;
		
		// showDialog creates and shows the dialog synchronously, so mailDialog and its buttons
		// exist for the lines below.
		showDialog(MAIL_DIALOG_ID);
		
		Button okButton = mailDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// Replacing the button's view listener stops AlertDialog from closing the dialog on every
		// click, so it stays open after an invalid address or a failed send.
		okButton.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				if (isMailAddressCorrect(mailEditText.getText())) {
					if (isOnline()) {
						final String mailAddress = mailEditText.getText().toString();
						// The request runs off the UI thread; the dialog closes once it succeeds
						new Thread() {
							public void run() {
								// On failure sendMailAddress has already shown the error toast,
								// and the dialog stays open for another try.
								if (sendMailAddress(mailAddress)) {
									runOnUiThread(new Runnable() {
										public void run() {
											mailDialog.dismiss();
											// A successful subscription also sets the hide flag,
											// so showMailDialogIfNotHidden does not offer the
											// dialog again.
											setMailDialogHideFlag();
											showToast(MailActivity.this.successText);
										}
									});
								}
							}
						}.start();
					}
					else {
						showToast(MailActivity.this.networkErrorText);
					}

				}
				else {
					showToast(MailActivity.this.invalidAddressText);
				}				
				
			}
			
		});
	}
	public void showMailDialog() {
		showMailDialog(MAIL_DIALOG_DEFAULT_TITLE,
				MAIL_DIALOG_DEFAULT_MESSAGE,
				MAIL_DIALOG_DEFAULT_POSITIVE_BUTTON,
				MAIL_DIALOG_DEFAULT_NEUTRAL_BUTTON,
				MAIL_DIALOG_DEFAULT_NEGATIVE_BUTTON,
				MAIL_DIALOG_INVALID_ADDRESS,
				MAIL_DIALOG_NETWORK_ERROR,
				MAIL_DIALOG_SUCCESS);
	}

	public boolean showMailDialogIfNotHidden(String title, String message, String positiveButtonText, String neutralButtonText, String negativeButtonText, String invalidAddressText, String networkErrorText, String successText) {
		boolean showed = false;
		// Returns whether the dialog was shown; it is false when the hide flag is set.
		if (!isMailDialogHideFlagSet()) {
			showMailDialog(title, message, positiveButtonText, neutralButtonText, negativeButtonText, invalidAddressText, networkErrorText, successText);
			showed = true;
		}
		return showed;
	}
	
	public boolean showMailDialogIfNotHidden() {
		return showMailDialogIfNotHidden(MAIL_DIALOG_DEFAULT_TITLE,
				MAIL_DIALOG_DEFAULT_MESSAGE,
				MAIL_DIALOG_DEFAULT_POSITIVE_BUTTON,
				MAIL_DIALOG_DEFAULT_NEUTRAL_BUTTON,
				MAIL_DIALOG_DEFAULT_NEGATIVE_BUTTON,
				MAIL_DIALOG_INVALID_ADDRESS,
				MAIL_DIALOG_NETWORK_ERROR,
				MAIL_DIALOG_SUCCESS);
	}
}
