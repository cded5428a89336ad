/*
 * Keeps one looping background track in a static MediaPlayer shared by all callers. play creates
 * it lazily, and pause keeps it so a later play resumes it. release frees it and clears the field,
 * so the next play builds a new one.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class MusicManager
{

    private static MediaPlayer player = null;

    public MusicManager()
    {
    }

    public static void pause()
    {
        if(player != null)
        {
            player.pause();
        }
    }

    public static void play(Context context)
    {
        if(player == null)
        {
            player = MediaPlayer.create(context, R.raw.music);
        }
        if(player != null)
        {
            player.setLooping(true);
            player.start();
            return;
        } else
        {
            Log.d("MusicManager", "Player not created");
            return;
        }
    }

    public static void release()
    {
        if(player != null)
        {
            player.release();
        }
        player = null;
    }
}
