/*
 * Runnable that switches the editor's window to fullscreen by setting FLAG_FULLSCREEN as both the
 * flag value and the mask.
 */
package dalvitor.guns.movie.maker;

import android.view.WindowManager;

class FullscreenRunnable
    implements Runnable
{

    final VideoEditor editor;

    FullscreenRunnable(VideoEditor videoeditor)
    {
        editor = videoeditor;
    }

    @Override
    public void run()
    {
        editor.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
