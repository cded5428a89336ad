package dalvitor.guns.movie.maker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackReceiver extends BroadcastReceiver
{
    final VideoPlayer player;
    
    PlaybackReceiver(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Invoked when a broadcast is received to which the receiver has
     * subscribed.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any broadcast this receiver gets clears screenWasOn; the intent's action and extras are
        // ignored.
        player.screenWasOn = false;
    }
}
