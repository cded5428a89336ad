/*
 * Verifies an unlock key against a remote server on a background thread. runVerification derives a
 * device id, hashes it with the key via MD5, sends both over HTTP and parses the single reply
 * line. A step stores a TaskResult in the shared result field only on failure, and later steps run
 * only while it stays null; parsing sets it on success. A success calls onAllItemsUnlocked or
 * onSomeItemsUnlocked on the background thread. onPostExecute delivers the result, and setListener
 * replays a stored success to a listener attached later.
 */
package com.mobile.bizo.key;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class KeyVerificationTask extends AsyncTask implements KeyTaskControl {

	private String appName;
	private String key;
	private Context context;
	private KeyTaskListener listener;
	/**
	 * Null until a step fails or parsing finishes; runVerification treats a non-null value as the
	 * signal to stop.
	 */
	private TaskResult result;

	private String verifyingMessage = "Verifying the key...";

	public KeyVerificationTask(Context context, String appName, String key, String dialogMessageText) {
		this.context = context;
		this.appName = appName;
		this.key = key;
		this.verifyingMessage = dialogMessageText != null ? dialogMessageText : verifyingMessage;
	}

	@Override
	public void startTask() {
		// Passing a Void[] is what lets doInBackground cast its params to Void[].
		execute(new Void[]{null});
	}

	public void setListener(KeyTaskListener taskListener) {
		this.listener = taskListener;
		if(listener != null) {
			// A newly attached listener first gets the verifying text with value 0; then only a
			// stored result whose isSuccess() is true is replayed.
			listener.onProgress(verifyingMessage, 0);
			if(result != null && result.isSuccess()) {
				listener.onResult(result);
			}
		}
	}

	public void cancelTask(boolean mayInterruptIfRunning) {
		cancel(mayInterruptIfRunning);
	}

	public String deviceId() {
		// "35" plus seven digits, each a Build field's length mod 10: a board name of length 7
		// adds 7, a model of length 12 adds 2, so the prefix is always nine characters.
		String m_szDevIDShort = "35" + 
				Build.BOARD.length()%10 + Build.BRAND.length()%10 + 
				Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
				Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 +
				Build.PRODUCT.length()%10;

		String serial = null; 
		try {
			// Read by reflection. A missing field, or a null serial whose hashCode throws, sends
			// control to the fallback below.
			serial = (String) Build.class.getField("SERIAL").get(null);
			UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
			// The UUID of the two hash codes, without dashes, is 32 hex characters.
			serial = deviceUuid.toString().replace("-", "");
		} catch (Exception e) {
			// fall back to the wifi mac address if android.permission.ACCESS_WIFI_STATE is granted
			WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = "0123456789";
			String permission = "android.permission.ACCESS_WIFI_STATE";

			// Without a WifiManager or the permission, the fixed default string is hashed instead.
			if (wManager != null && hasPermission(permission)) {
				mac = wManager.getConnectionInfo().getMacAddress();
			}

			// Also covers getMacAddress returning null or empty.
			if (mac == null || mac.length() <= 0) {
				mac = "0123456789";
			}

			UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), mac.hashCode());
			serial = deviceUuid.toString().replace("-", "");
		}
		return serial;
	}


	private boolean hasPermission(String permission) {
		PackageManager pm = context.getPackageManager();

		if ((pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)) {
			Log.e("KeyModuleTask", "Permission " + permission + " is required");
			return false;
		}

		return true;
	}

	private String computeHash(String deviceId) {
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// The failure is reported through the result field, which runVerification checks, not
			// through the null return.
			result = new TaskResult(true, false, "Your device is not supported. We are sorry.");
			result.setResult(UnlockResult.DEVICE_ERROR);
			return null;
		}
		digester.update(("SALT_PART_1" + key + "SALT_PART_2" + deviceId + "SALT_PART_3").getBytes());         
		byte[] hash = digester.digest();                            
		BigInteger bigInt = new BigInteger(1, hash);
		// Zero-pads to two hex digits per byte. MD5 gives 16 bytes, so the format is "%032x", and
		// a digest whose first byte is 0x00 still yields 32 characters, not 30.
		String hashtext = String.format("%0" + (hash.length << 1) + "x", bigInt);
		return hashtext;
	}

	private String fetchServerResponse(String deviceId, String hash) {
		BufferedReader reader = null;
		// This local shadows the task's result field, which is why the catch block writes
		// this.result.
		String result = null;
		try {

			String command = String.format("http://key-server.example/KluczeMobile/index.php" +
					"?n=%s&k=%s&i=%s&h=%s", appName, key, deviceId, hash);

			URL url = new URL(command);
			URLConnection con = url.openConnection();
			// Connect and read each time out after 5000 ms; a timeout is an IOException and
			// becomes CONNECTION_ERROR.
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();

			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			// Only the first line is read. It is null for an empty body, which parseResponse turns
			// into SERVER_ERROR.
			result = reader.readLine();
		} catch (IOException e) {
			this.result = new TaskResult(true, false, "Could not connect with server. Check your Internet connection.");
			this.result.setResult(UnlockResult.CONNECTION_ERROR);
		} finally {
			if(reader != null) try { reader.close(); } catch (IOException e) {}
		}
		return result;        	
	}

	private void parseResponse(String response) {
		// an empty response is treated as a server error
		String encryptedString = response == null ? "" : response.trim().toLowerCase();
		if(encryptedString.equals("error")) {
			result = new TaskResult(true, false, "We are unable to verify your key. Please contact us.");
			result.setResult(UnlockResult.HASH_ERROR);
		} else if(encryptedString.equals("nokey")) {
			result = new TaskResult(true, false, "Your key is incorrect or inactive.");
			result.setResult(UnlockResult.KEY_ERROR);
		} else {
			// "OK|3, 7,x" is lowercased to "ok|3, 7,x" and splits into "ok" and "3, 7,x",
			// unlocking ids 3 and 7 while x is logged and skipped. "ok|all" unlocks everything,
			// and anything else, including "" or a third part, is SERVER_ERROR.
			String[] parts = encryptedString.split("\\|");
			if(parts.length == 2 && parts[0].equals("ok")) {
				if(parts[1].equals("all")) {
					// The unlock hook runs here, inside doInBackground and before the result is
					// built, so it is called off the UI thread.
					onAllItemsUnlocked();
					result = new TaskResult(true, true, null);
					result.setResult(UnlockResult.ALL_ITEMS_UNLOCKED);
				} else {
					List itemIds = new ArrayList();
					for(String itemId : parts[1].split(",")) {
						try {
							int id = Integer.parseInt(itemId.trim());
							itemIds.add(id);
						} catch (NumberFormatException exception) {
							Log.d("KeyModule", "Invalid itemId: " + itemId);
						}
					}

					// Called even when no id parsed, with an empty list, and still reported as
					// SOME_ITEMS_UNLOCKED.
					onSomeItemsUnlocked(itemIds);
					result = new TaskResult(true, true, null);
					result.setResult(UnlockResult.SOME_ITEMS_UNLOCKED);
				}
			} else {
				result = new TaskResult(true, false, "Server didn't respond. Try again later or contact us if problem persists.");
				result.setResult(UnlockResult.SERVER_ERROR);
			}
		}
	}

	protected Void runVerification(Void... arg0) {
		String deviceId = deviceId();
		String hash = computeHash(deviceId);

		// hash != null -> no error
		if(result == null) {
			String response = fetchServerResponse(deviceId, hash);

			// A connection failure has already set result, so the reply is parsed only after a
			// successful read.
			if(result == null) {
				parseResponse(response);
			}
		}

		return null;
	}

	protected void deliverResult(Void param1) {
		if(listener != null) {
			listener.onResult(result);
			// With no listener attached, the result is kept for setListener to replay; after a
			// delivery, both are cleared so the same result is not delivered twice.
			result = null;
			listener = null;
		}
	}
	
	protected abstract void onAllItemsUnlocked();

	protected abstract void onSomeItemsUnlocked(List itemIds);
	
	@Override
	protected Object doInBackground(Object... params) {
		return runVerification((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object arg0) {
		// AsyncTask runs this on the UI thread, so listener callbacks happen there.
		deliverResult((Void)arg0);
	}
}
