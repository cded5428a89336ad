/*
 * Pauses the video if it is playing. Every click restarts the controls' hide timer, even when the
 * video is already paused.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class PauseClickListener implements View.OnClickListener
{
    final VideoPlayer player;
    
    PauseClickListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    @Override
    public void onClick(View v)
    {
        player.restartHideTimer();
        if (player.videoView.isPlaying())
            player.videoView.pause();
    }
}
