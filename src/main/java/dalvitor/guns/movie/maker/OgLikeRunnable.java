package dalvitor.guns.movie.maker;

import android.os.Bundle;

class OgLikeRunnable
    implements Runnable
{

    private final com.facebook.ba session;
    final LikeRequestCallback owner;

    OgLikeRunnable(LikeRequestCallback likerequestcallback, com.facebook.ba facebookSession)
    {
        owner = likerequestcallback;
        session = facebookSession;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", session.d());
        bundle.putString("object", "http://effects-app.example/");
        (new com.facebook.aw(new com.facebook.ao(session, "/me/og.likes", bundle, com.facebook.aj.POST, new OgLikeResponseListener(this, this, session)))).execute(new Void[0]);
    }
}
