/*
 * Base for screens that ask for a publish permission through the Facebook SDK session.
 * requestPublishPermission checks connectivity and then opens the active session with
 * LikeRequestCallback. Activity results are passed on to that session, and pressing back closes it
 * and discards its token. pendingPublishReauthorization is kept across recreation, and
 * markLikedApp records in preferences that the user liked the app.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.facebook.Session;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class LikeActivity extends BaseMusicActivity {
    static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
    boolean pendingPublishReauthorization = false;
    boolean askToLike = true;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper.
     */
    Handler mainHandler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After the session is closed, back still gets the default handling.
            endFacebookSession();
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as available.
        return ((activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Session session = Session.getActiveSession();
        // Every result reaches the session, so a cancelled login ends its opening too.
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void endFacebookSession() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // Discards the stored token as well as closing the session.
            session.closeAndClearTokenInformation();
        }
    }

    protected void markLikedApp() {
        SharedPreferences settings = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("user_liked_app", true);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onAppLiked() {
    }

    /**
     * True when every element of c1 is in c2; an empty c1 gives true, and the loop stops at the
     * first missing element.
     */
    boolean containsAll(Collection<String> c1, Collection<String> c2) {
        boolean all = true;
        for (String p : c1) {
            if (!c2.contains(p)) {
                all = false;
                break;
            }
        }

        return all;
    }

    protected void requestPublishPermission() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "You must have Internet Access to use this application", Toast.LENGTH_SHORT).show();
        }
        else {
            // Passing true allows the login UI to be shown.
            Session.openActiveSession(this, true, new LikeRequestCallback(this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pendingPublishReauthorization", pendingPublishReauthorization);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate, so the flag is already set when the base setup runs.
            pendingPublishReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
        }

        super.onCreate(savedInstanceState);
    }
}
