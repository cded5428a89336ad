/*
 * Deletes the video the player is showing, together with its thumbnail, and closes the player when
 * the video file was removed.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

import java.io.File;

class DeleteVideoClickListener implements View.OnClickListener
{
    final VideoPlayer player;
    
    DeleteVideoClickListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Callback for delete button on player
     */
    @Override
    public void onClick(View view)
    {
        player.restartHideTimer();
        // Playback stops before the file is deleted.
        player.videoView.stopPlayback();
        
        File file = new File(player.videoPath);
        if (file.delete())
        {
            
            // Drops the last four characters and appends .jpg, for example "clip.mp4" becomes
            // "clip.jpg". A name shorter than four characters throws here.
            String thumbName = file.getName().substring(
                0, file.getName().length() - 4
            ) + ".jpg";
            File thumbFile = new File(
                MovieStorage.getThumbsDir(player), thumbName
            );
            // The thumbnail's delete result is ignored; the player closes even if no thumbnail
            // existed.
            thumbFile.delete();
            
            // If the video could not be deleted, the player stays open.
            player.finish();
        }
        player.restartHideTimer();
    }
}
