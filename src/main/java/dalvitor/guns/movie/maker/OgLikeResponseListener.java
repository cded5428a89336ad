/*
 * Handles the response to one open graph like request and updates the shared LikeActivity state.
 * Success, or an error coded 3501, marks the app liked, unlocks content through onAppLiked and
 * re-enables asking. Error 200 starts one publish permission request, whose token update later
 * reaches LikeRequestCallback. Any other error re-enables asking and reports a failure.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

import java.util.List;

class OgLikeResponseListener
    implements com.facebook.Request.Callback
{

    /**
     * The OgLikeRunnable that sent this request; removing it from the main handler drops any
     * still-queued post of that same runnable.
     */
    private final Runnable retry;
    private final com.facebook.Session session;
    final OgLikeRunnable owner;

    OgLikeResponseListener(OgLikeRunnable ogliketrunnable, Runnable runnable, com.facebook.Session facebookSession)
    {
        owner = ogliketrunnable;
        retry = runnable;
        session = facebookSession;
    }

    @Override
    public void onCompleted(com.facebook.Response response)
    {
        com.facebook.FacebookRequestError error = response.getError();
        if(error != null)
        {
            switch(error.getErrorCode())
            {
            case 200: 
                // Missing permissions: ask for them once
                if(!((LikeActivity)owner.owner.activity).pendingPublishReauthorization)
                {
                    List list = session.getPermissions();
                    if(!owner.owner.activity.containsAll(LikeActivity.PUBLISH_PERMISSIONS, list))
                    {
                        ((LikeActivity)owner.owner.activity).pendingPublishReauthorization = true;
                        com.facebook.Session.NewPermissionsRequest permissionsRequest = new com.facebook.Session.NewPermissionsRequest(owner.owner.activity, LikeActivity.PUBLISH_PERMISSIONS);
                        session.requestNewPublishPermissions(permissionsRequest);
                    }
                }
                break;

            // Treated like a success but with a different message. Setting askToLike back to true
            // also makes any scheduled LikePermissionTimeout do nothing.
            case 3501: 
                ((LikeActivity)owner.owner.activity).askToLike = true;
                ((LikeActivity)owner.owner.activity).mainHandler.removeCallbacks(retry);
                owner.owner.activity.markLikedApp();
                owner.owner.activity.onAppLiked();
                Toast.makeText(owner.owner.activity.getApplicationContext(), "You have already liked us. Some effects are unlocked, check them out!", 0).show();
                break;

            default:
                ((LikeActivity)owner.owner.activity).askToLike = true;
                ((LikeActivity)owner.owner.activity).mainHandler.removeCallbacks(retry);
                Toast.makeText(owner.owner.activity.getApplicationContext(), "An unknown error occured. Try to like us again later.", 0).show();
                break;
            }
        } else
        {
            ((LikeActivity)owner.owner.activity).askToLike = true;
            ((LikeActivity)owner.owner.activity).mainHandler.removeCallbacks(retry);
            owner.owner.activity.markLikedApp();
            owner.owner.activity.onAppLiked();
            Toast.makeText(owner.owner.activity.getApplicationContext(), "Thanks for like! Some effects have been unlocked, check them out!", 0).show();
        }
    }
}
