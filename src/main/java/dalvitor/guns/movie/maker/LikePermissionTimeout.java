/*
 * Runs after the last like retry. If askToLike is still false, no response has reset it, so this
 * shows a failure toast and sets askToLike back to true to allow another attempt.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

class LikePermissionTimeout
    implements Runnable
{

    final LikeRequestCallback owner;

    LikePermissionTimeout(LikeRequestCallback likerequestcallback)
    {
        owner = likerequestcallback;
    }

    @Override
    public void run()
    {
        if(!((LikeActivity)owner.activity).askToLike)
        {
            Toast.makeText(owner.activity.getApplicationContext(), "Cannot obtain required permissions from Facebook. Try to like us again later.", 0).show();
            ((LikeActivity)owner.activity).askToLike = true;
        }
    }
}
