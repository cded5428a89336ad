/*
 * Sends one POST to the /me/og.likes graph path on an AsyncTask, carrying the session's access
 * token and a fixed object parameter. It passes itself as the retry to OgLikeResponseListener, so
 * the response can unschedule it.
 */
package dalvitor.guns.movie.maker;

import android.os.Bundle;

class OgLikeRunnable
    implements Runnable
{

    private final com.facebook.Session session;
    final LikeRequestCallback owner;

    OgLikeRunnable(LikeRequestCallback likerequestcallback, com.facebook.Session facebookSession)
    {
        owner = likerequestcallback;
        session = facebookSession;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", session.getAccessToken());
        bundle.putString("object", "http://effects-app.example/");
        (new com.facebook.RequestAsyncTask(new com.facebook.Request(session, "/me/og.likes", bundle, com.facebook.HttpMethod.POST, new OgLikeResponseListener(this, this, session)))).execute(new Void[0]);
    }
}
