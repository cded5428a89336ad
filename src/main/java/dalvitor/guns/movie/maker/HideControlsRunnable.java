/*
 * Hides the player's control container and invalidates the video container so the area is redrawn
 * without it.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class HideControlsRunnable implements Runnable
{
    final VideoPlayer player;
    
    HideControlsRunnable(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Hides the playback controls.
     */
    @Override
    public void run()
    {
        player.controlsContainer.setVisibility(View.GONE);
        player.videoContainer.invalidate();
    }
}
