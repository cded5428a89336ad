/*
 * Click handler that opens GalleryActivity from the editor through startActivityKeepMusic,
 * building the Intent with the application context.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;

class GalleryClickListener
    implements android.view.View.OnClickListener
{

    final VideoEditor editor;

    GalleryClickListener(VideoEditor videoeditor)
    {
        editor = videoeditor;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(editor.getApplicationContext(), GalleryActivity.class);
        editor.startActivityKeepMusic(intent, true);
    }
}
