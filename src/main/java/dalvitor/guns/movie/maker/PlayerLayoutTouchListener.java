/*
 * Installed on the video container once playback completes. A touch-down restarts playback and
 * restores the player's usual touch listener.
 */
package dalvitor.guns.movie.maker;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PlayerLayoutTouchListener implements View.OnTouchListener
{
    final PlaybackCompletionListener completionListener;
    
    PlayerLayoutTouchListener(PlaybackCompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }
    
    
    /**
     * Called when a touch event is dispatched to a view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        Log.d("playerLayout", "onTouch");
        // Only ACTION_DOWN acts; other events are consumed without effect.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            
            return true;
        completionListener.player.startPlayback(true);
        // Swapping the listener back means the restart happens once for each completion.
        completionListener.player.videoContainer.setOnTouchListener(
            completionListener.player.screenTouchListener
        );
        return true;
    }
}
