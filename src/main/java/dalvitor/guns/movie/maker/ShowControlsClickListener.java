/*
 * Each click restarts the player's video through startPlayback(true).
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener
{
    final VideoPlayer player;
    
    ShowControlsClickListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    @Override
    public void onClick(View v)
    {
        player.startPlayback(true);
    }
}
