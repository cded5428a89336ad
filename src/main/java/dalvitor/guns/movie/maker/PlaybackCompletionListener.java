/*
 * When playback ends, keeps the player's controls and play icon on screen, marks playback
 * completed, and makes the next touch on the video restart it.
 */
package dalvitor.guns.movie.maker;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayer player;
    
    PlaybackCompletionListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Called when the end of a media source has been reached during playback.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.d("onCompletion", "complete");
        // Removes the pending hide task so the controls stay visible after the end.
        player.hideHandler.removeCallbacks(player.hideOverlayTask);
        player.controlsContainer.setVisibility(View.VISIBLE);
        player.playIcon.setVisibility(View.VISIBLE);
        player.completed = true;
        // The replacement listener swaps the player's screenTouchListener back in after one touch.
        player.videoContainer.setOnTouchListener(
            new PlayerLayoutTouchListener(this)
        );
    }
}
