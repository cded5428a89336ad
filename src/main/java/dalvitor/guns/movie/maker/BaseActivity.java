package dalvitor.guns.movie.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.mobile.bizo.ads.AdsWindowActivity;

public abstract class BaseActivity extends AdsWindowActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ads are set up on create and again on every resume. Subclasses' initAds must therefore
		// tolerate repeated calls.
		initAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAds();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Workaround: never leave the saved state bundle empty
		if (outState.isEmpty()) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		}
	}
	
	protected abstract void initAds();
	
	private SharedPreferences getDialogPreferences() {
		return getSharedPreferences("dialogPreferences", Context.MODE_PRIVATE);
	}
	
	protected boolean isDialogEnabled(int dialogType) {
		// Each dialog type is keyed by its number as a string. Dialogs stay enabled until the user
		// opts out.
		return getDialogPreferences().getBoolean(String.valueOf(dialogType), true);
	}
	
	protected void setDialogEnabled(int dialogType, boolean enabled) {
		// commit writes synchronously, so the choice is stored before the dialog closes.
		getDialogPreferences().edit().putBoolean(String.valueOf(dialogType), enabled).commit();
	}
	
	/**
	 * Creates a dialog with a checkbox that can be selected to hide this dialog.
	 * 
	 * @param dialogType Type which will be saved in preferences
	 * @param title Dialog title
	 * @param message Dialog message
	 * @param positiveOnClickListener on positive click listener
	 * @param addNegativeButton whether a cancel button is added
	 */
	protected Dialog createDialog(int dialogType, String title, String message, OnClickListener positiveOnClickListener, boolean addNegativeButton) {
		// The checkbox is inflated without a parent because the dialog builder attaches it.
		View checkbox = LayoutInflater.from(this).inflate(R.layout.dialog_checkbox, null);
		((CheckBox) checkbox.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CheckedChangeListener(this, dialogType));
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setView(checkbox).setTitle(title).setMessage(message).setPositiveButton(
		        R.string.ok, positiveOnClickListener);
		
		if(addNegativeButton){
			alertDialogBuilder.setNegativeButton(R.string.cancel, null);
		}
		
		return alertDialogBuilder.create();
	}
}
