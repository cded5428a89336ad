/*
 * Runs a key-based unlock flow on top of MailActivity. showKeyUnlockDialog collects a key, and
 * KeyDialogClickListener passes it to unlockWithKeyAsync. That method rejects malformed keys or
 * starts an UnlockKeyTask through the ProgressTask held in taskManager. When the task finishes,
 * KeyTaskResultHandler calls the unlock and error hooks here and clears keyTask. A running keyTask
 * is handed across configuration changes as the non-configuration instance and reattached in
 * onCreate.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.bizo.mail.MailActivity;

import java.util.List;
import java.util.regex.Pattern;

public abstract class KeyActivity extends MailActivity {

	/**
	 * Created in onCreate, so the other lifecycle methods here assume onCreate has already run.
	 */
	private ProgressTask taskManager;
	/**
	 * The task in flight, retained across configuration changes; KeyTaskResultHandler sets it back
	 * to null once a result arrives.
	 */
	KeyVerificationTask keyTask;
	
	/**
	 * Called when all items (in-app features/themes etc) has been unlocked.
	 * You should unlock corresponding items in here.
	 */
	protected void unlockAllItems() {}

	/**
	 * Called when only some of items (in-app features/themes etc) has been unlocked.
	 * You should unlock corresponding items in here.
	 */
	protected void unlockSomeItems(List itemIds) {}

	/**
	 * Called after unlocking all items through {@link #unlockAllItems()}
	 */
	protected void onUnlockAllItems() {
		showToast("All items are now unlocked!");
	}

	/**
	 * Called after unlocking some of items through {@link #unlockSomeItems(List)}
	 */
	protected void onUnlockSomeItems() {
		showToast("Some items have been unlocked!");
	}

	/**
	 * Handles unlock error if it has chance to be fixed by the user
	 * @return True if the error has been handled, false if it's unhandleable
	 */
	protected boolean handleUnlockError(UnlockResult result) {
		// Returning true suppresses the default toast that KeyTaskResultHandler would otherwise
		// show for this result.
		return false;
	}

	protected void onServerError() {
		showToast("Server didn't respond. Try again later or contact us if problem persists.");
	}
	
	protected void onConnectionError() {
		showToast("Could not connect with server. Check your Internet connection.");
	}
	
	protected void onDeviceError() {
		showToast("Your device is not supported. We are sorry.");
	}
	
	protected void onHashError() {
		showToast("We are unable to verify your key. Please contact us.");
	}
	
	protected void onKeyError() {
		showToast("Your key is incorrect or inactive.");
	}
	
	protected void onMalformedKeyError() {
		// Uses the text stored by the last showKeyUnlockDialog call; it is null if that method
		// never ran.
		showToast(malformedKeyText);
	}
	
	private void showToast(String toastText) {
		// Posted to the UI thread so a toast can be requested from any thread.
		runOnUiThread(new ToastRunnable(this, toastText));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		taskManager = new ProgressTask(this, new KeyTaskResultHandler(this));

		// Reattaches a task retained from before a configuration change, so its result still
		// reaches this new instance.
		if(getLastCustomNonConfigurationInstance() != null
				&& getLastCustomNonConfigurationInstance() instanceof KeyVerificationTask) {
			keyTask = (KeyVerificationTask)getLastCustomNonConfigurationInstance();
			taskManager.attach(keyTask);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(taskManager != null && taskManager.hasTask())
			taskManager.hideDialog();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Detaches before handing keyTask over. It may be null when idle, and then onCreate finds
		// nothing to reattach.
		taskManager.detach();
		return keyTask;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(taskManager.hasTask()) {
			// Runs on every start while a task is held, including one just reattached in onCreate.
			taskManager.onProgress(null, null);
		}
	}

	public void showKeyUnlockDialog(String appName) {
		showKeyUnlockDialog(appName, "Unlock", "Type your key:", "Ok", "Cancel", MALFORMED_KEY_ERROR);
	}
	
	public final static String MALFORMED_KEY_ERROR = "Malformed key. Make sure it's typed correctly.";
	
	public void showKeyUnlockDialog(String appName, String dialogTitle, String dialogMessage, String okButtonText, String cancelButtonText, String malformedKeyErrorText) {
		showKeyUnlockDialog(appName, dialogTitle, dialogMessage, okButtonText, cancelButtonText, malformedKeyErrorText, null);
	}

	public void showKeyUnlockDialog(String appName, String dialogTitle, String dialogMessage, String okButtonText, String cancelButtonText, String malformedKeyErrorText, DialogCustomizer customizer) {
		showKeyUnlockDialog(appName, dialogTitle, dialogMessage, okButtonText, cancelButtonText, malformedKeyErrorText, null, customizer);
	}
	
	private String malformedKeyText;
	
	public void showKeyUnlockDialog(String appName, String dialogTitle, String dialogMessage, String okButtonText, String cancelButtonText, String malformedKeyErrorText, String verifyingMessage, DialogCustomizer customizer) {
		// Kept in a field because onMalformedKeyError takes no arguments.
		malformedKeyText = malformedKeyErrorText;

		final EditText input = new EditText(this);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setTitle(dialogTitle)
				.setMessage(dialogMessage)
				.setView(input)
				.setPositiveButton(okButtonText, new PositiveButtonListener(this))
				.setNegativeButton(cancelButtonText, null);

		if(customizer != null) {
			customizer.customizeBuilder(dialogBuilder);
		}

		AlertDialog dialog = dialogBuilder.create();

		dialog.show();

		// getButton returns the button only after show. Replacing its click listener here keeps
		// the dialog open for a malformed key, since KeyDialogClickListener dismisses only on
		// success, whereas a listener set through setPositiveButton closes the dialog on any
		// click.
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new KeyDialogClickListener(this, input, appName, malformedKeyErrorText, verifyingMessage, dialog));
		
		if(customizer != null) {
			// Runs after show and after the button listener swap, so changes apply to the live
			// dialog.
			customizer.customizeDialog(dialog);
		}
	}

	public boolean unlockWithKeyAsync(String appName, String key, String malformedKeyErrorText, String verifyingMessage) {
		boolean success;
		// A malformed key starts nothing and returns false, which keeps the dialog open; a valid
		// key is trimmed before it is sent.
		if(isUnlockKeyMalformed(key)) {
			onMalformedKeyError();
			success = false;
		} else {
			// Replacing keyTask makes this the task retained on a configuration change.
			keyTask = new UnlockKeyTask(this, KeyActivity.this, appName, key.trim(), verifyingMessage);				
			taskManager.execute(keyTask);
			success = true;
		}	
		return success;
	}
	
	public boolean isUnlockKeyMalformed(String key) {
		// After trimming, a key passes only if it has no character outside A-Z, a-z and 0-9. "AB12
		// " passes as "AB12", "AB-12" fails at the hyphen, and null or empty fails too.
		Pattern alphaNumericPattern = Pattern.compile("[^a-zA-Z0-9]");
		return key == null || key.length() == 0 || alphaNumericPattern.matcher(key.trim()).find();
	}
}
