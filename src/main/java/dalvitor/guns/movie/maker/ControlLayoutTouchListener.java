package dalvitor.guns.movie.maker;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ControlLayoutTouchListener implements View.OnTouchListener
{
    final VideoPlayer player;
    
    ControlLayoutTouchListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Callback method for tapping on the control layout on the player
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        Log.d("controlLayout", "onTouch");
        player.restartHideTimer();
        // Returning true consumes every touch, so it never reaches views beneath the control
        // layout.
        return true;
    }
}
