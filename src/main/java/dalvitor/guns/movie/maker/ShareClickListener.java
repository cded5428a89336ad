/*
 * Shares the player's current video through a system chooser. The send intent carries the file's
 * URI and a description text.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class ShareClickListener implements View.OnClickListener
{
    final VideoPlayer player;
    
    ShareClickListener(VideoPlayer player)
    {
        this.player = player;
    }
    
    
    /**
     * Callback for share button on player
     */
    @Override
    public void onClick(View v)
    {
        player.restartHideTimer();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The MIME type is always video/mpeg, whatever the file's extension.
        share.setType("video/mpeg");
        share.putExtra(
            Intent.EXTRA_STREAM, Uri.fromFile(new File(player.videoPath))
        );
        share.putExtra(
            Intent.EXTRA_TEXT, player.getString(R.string.share_description)
        );
        // createChooser makes the user pick a target each time.
        player.startActivity(
            Intent.createChooser(share, player.getString(R.string.share_video))
        );
    }
}
