/*
 * Shows or hides the player's controls on each touch-down over the video. Showing them also
 * restarts the hide timer.
 */
package dalvitor.guns.movie.maker;

import android.view.MotionEvent;
import android.view.View;

class ControlsToggleTouchListener implements View.OnTouchListener
{
    final VideoPlayer player;
    
    ControlsToggleTouchListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Called when a touch event is dispatched to a view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only ACTION_DOWN toggles, so the move and up events of the same tap cannot flip the
        // controls again. They are still consumed by returning true.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            
            return true;
        if (player.controlsContainer.getVisibility() == View.VISIBLE)
        {
            player.controlsContainer.setVisibility(View.GONE);
        } else
        {
            player.controlsContainer.setVisibility(View.VISIBLE);
            // The timer restarts only when the controls appear; hiding them needs no timer.
            player.restartHideTimer();
        }
        // Redraws the video area so the visibility change shows at once.
        player.videoContainer.invalidate();
        
        return true;
    }
}
