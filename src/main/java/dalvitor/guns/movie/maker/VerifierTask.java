/*
 * Checks a license key in the background. It picks a device identifier, hashes it together with
 * the key, sends the key, identifier and hash to a key server, and turns the one-line reply into
 * unlocked effects stored through MovieStorage. The steps share the result field: any step that
 * fails stores a TaskResult there, and the later steps are skipped. The result reaches the
 * callback in onPostExecute on the UI thread. startVerification may be called only once, because
 * an AsyncTask executes once.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class VerifierTask extends AsyncTask<Void, Void, Void> implements KeyVerifier {

    private Context context;

    private String providedKey;

    private VerificationCallback callback;

    private TaskResult result;

    public VerifierTask(Context context, String providedKey) {
        this.context = context;
        this.providedKey = providedKey;
    }

    @Override
    public void startVerification() {
        this.execute((Void) null);
    }

    @Override
    public void setCallback(VerificationCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            // Every newly set callback first receives the initial progress message, even when the
            // task has already finished.
            this.callback.onProgress("Verifying key...", 0);
            // The result is non-null once a step has stored one and no callback has consumed it.
            // Only a successful result is replayed here; a held failure is not.
            if (this.result != null) {
                if (this.result.getSuccessful()) {
                    this.callback.onResult(this.result);
                }
            }
        }
    }

    @Override
    public void cancelVerification(boolean interrupt) {
        // After cancellation onPostExecute is not called, so the callback receives no result.
        this.cancel(interrupt);
    }

    private String resolveDeviceId() {
        // get device id
        TelephonyManager tm = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = null;
        if (tm != null) {
            // Rejects identifiers that contain any non-alphanumeric character, and also ones made
            // only of zeros such as 000000000000000, since nullPattern finds no non-zero character
            // in them.
            Pattern alnumPattern = Pattern.compile("[^a-zA-Z0-9]");
            Pattern nullPattern = Pattern.compile("[^0]");
            deviceID = tm.getDeviceId();
            if (deviceID != null) {
                if (alnumPattern.matcher(deviceID).find()) {
                    deviceID = null;
                } else if (!nullPattern.matcher(deviceID).find()) {
                    deviceID = null;
                }
            }
        }

        if (deviceID == null) {
            // The fallbacks are the hardware serial and then a random 32-character hex UUID, which
            // differs on every call.
            deviceID = Build.SERIAL;
            if (deviceID == null) {
                deviceID = UUID.randomUUID().toString().replace("-", "");
            }
        }
        return deviceID;
    }

    private String computeHash(String deviceId) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // This leaves a null hash; doInBackground sees the stored result and skips the
            // request.
            this.result = new TaskResult(true, false,
                    "Your device is not supported. We are sorry.");
            return null;
        }
        md.update(("SALT_PART_1" + providedKey + "SALT_PART_2" + deviceId + "SALT_PART_3")
                .getBytes());
        byte[] digest = md.digest();
        BigInteger bigInt = new BigInteger(1, digest);
        // toString(16) drops leading zeros. A digest starting with byte 0x0a yields 31 digits, so
        // one '0' is prepended.
        String hashtext = bigInt.toString(16);
        // Now we need to zero pad it if you actually want the full 32
        // chars.
        while (hashtext.length() < 32) {
            hashtext = "0" + hashtext;
        }
        Log.d("KeyModule", "deviceId=" + deviceId);
        Log.d("KeyModule", "Hash=" + hashtext);
        return hashtext;
    }

    private String fetchVerification(String deviceID, String hashtext) {
        String line = null;
        BufferedReader in = null;
        try {
            // The key goes through String.valueOf, so a null key is sent as the text null. The
            // hash needs no encoding because it contains only hex digits.
            URL oracle = new URL(String.format(
                    "http://keyserver.example/KluczeMobile/index.php?n=%s&k=%s&i=%s&h=%s",
                    "MovieBoothFXFREE", URLEncoder.encode(String.valueOf(this.providedKey), "UTF-8"),
                    URLEncoder.encode(deviceID, "UTF-8"), hashtext));
            URLConnection yc = oracle.openConnection();
            // Connecting and reading each give up after five seconds, which surfaces as an
            // IOException handled below.
            yc.setConnectTimeout(5000);
            yc.setReadTimeout(5000);
            yc.connect();
            in = new BufferedReader(new InputStreamReader(
                    yc.getInputStream()));
            // Only the first line of the reply is read. An empty body gives null, which
            // parseResponse treats as no response.
            line = in.readLine();
        } catch (IOException e) {
            this.result = new TaskResult(true, false,
                    "Could not connect with server. Check your Internet connection.");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    private void parseResponse(String line) {
        if (line == null) {
            this.result = new TaskResult(true, false,
                    "Server didn't respond. Try again later or contact us if problem persists.");
            return;
        }
        line = line.trim().toLowerCase();

        if (line.equals("error")) {
            this.result = new TaskResult(true, false,
                    "We are unable to verify your key. Please contact us.");
        } else if (line.equals("nokey")) {
            this.result = new TaskResult(true, false,
                    "Your key is incorrect or inactive.");
        } else {
            // Success replies are "ok|all" or "ok|" followed by comma-separated effect ids. A bare
            // "ok|" splits into one part and is treated as no response.
            String[] parts = line.split("\\|");
            if (parts.length == 2 && parts[0].equals("ok")) {
                if (!parts[1].equals("all")) {
                    List<Integer> effects = new ArrayList<Integer>();
                    // Example: "ok|3, 7,abc" saves [3, 7] and logs abc as invalid.
                    for (String p : parts[1].split(",")) {
                        try {
                            int effId = Integer.valueOf(p.trim());
                            effects.add(effId);
                        } catch (NumberFormatException e) {
                            Log.d("KeyModule", "Invalid effectId: " + p);
                        }
                    }
                    MovieStorage.saveUnlockedEffects(this.context, effects);
                    this.result = new TaskResult(true, true, null);
                    this.result.setData("Some effects have been unlocked!");
                } else {
                    MovieStorage.setAllEffectsBought(this.context, true);
                    this.result = new TaskResult(true, true, null);
                    this.result.setData("All effects are now unlocked!");
                }
            } else {
                this.result = new TaskResult(true, false,
                        "Server didn't respond. Try again later or contact us if problem persists.");
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // get device id
        String deviceID = this.resolveDeviceId();

        // compute hash
        String hashtext = this.computeHash(deviceID);

        // Each check on result lets a failure from hashing or from the request end the run before
        // the next step.
        if (this.result == null) {
            String line = this.fetchVerification(deviceID, hashtext);
            if (this.result == null) {
                this.parseResponse(line);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (this.callback != null) {
            this.callback.onResult(this.result);
            // Both fields are cleared after delivery, so a later setCallback does not replay this
            // result.
            this.result = null;
            this.callback = null;
        }
    }

}
