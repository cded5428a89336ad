/*
 * Facebook session callback that schedules the open graph like request as OgLikeRunnable posts on
 * the activity's main handler. It acts only while askToLike is true. A normally opened session
 * gets one immediate attempt. A session whose token was updated after a pending reauthorization
 * gets four more delayed retries plus a LikePermissionTimeout.
 */
package dalvitor.guns.movie.maker;

import java.util.ArrayList;
import java.util.List;

class LikeRequestCallback implements com.facebook.Session.StatusCallback
{
    final LikeActivity activity;

    LikeRequestCallback(LikeActivity likeactivity)
    {
        activity = likeactivity;
    }

    @Override
    public void call(com.facebook.Session session, com.facebook.SessionState state, Exception exception)
    {
        if(((LikeActivity)activity).askToLike)
        {
            if(session.isOpened())
            {
                // Delays in milliseconds; the leading 0 makes the first attempt run as soon as the
                // handler is free.
                List list = new ArrayList();
                list.add(Integer.valueOf(0));
                // After a permission update, retry the like with growing delays
                if(((LikeActivity)activity).pendingPublishReauthorization && state.equals(com.facebook.SessionState.OPENED_TOKEN_UPDATED))
                {
                    ((LikeActivity)activity).pendingPublishReauthorization = false;
                    ((LikeActivity)activity).askToLike = false;
                    // With these values the attempts run at 0, 500, 1000, 2500 and 5000 ms, and
                    // the timeout below fires at 5000 + 250 = 5250 ms.
                    list.add(Integer.valueOf(500));
                    list.add(Integer.valueOf(1000));
                    list.add(Integer.valueOf(2500));
                    list.add(Integer.valueOf(5000));
                }
                java.util.Iterator iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    int i = ((Integer)iterator.next()).intValue();
                    ((LikeActivity)activity).mainHandler.postDelayed(new OgLikeRunnable(this, session), i);
                } while(true);
                // Report a failure if no retry has succeeded shortly after the last one
                if(list.size() > 1)
                {
                    ((LikeActivity)activity).mainHandler.postDelayed(new LikePermissionTimeout(this), ((Integer)list.get(list.size() - 1)).intValue() + 250);
                }
            } else
            {
                ((LikeActivity)activity).pendingPublishReauthorization = false;
                // A closed or failed session drops any pending reauthorization, so a later token
                // update is not treated as one.
                return;
            }
        }
    }
}
