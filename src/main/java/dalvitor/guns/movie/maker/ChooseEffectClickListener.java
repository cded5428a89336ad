/*
 * Click handler that opens the ChooseEffect screen with a genre extra of "horror", through the
 * editor's startActivityKeepMusic.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;

class ChooseEffectClickListener
    implements android.view.View.OnClickListener
{

    final VideoEditor editor;

    ChooseEffectClickListener(VideoEditor videoeditor)
    {
        editor = videoeditor;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(editor.getApplication(), ChooseEffect.class);
        // CLEAR_TOP reuses an existing ChooseEffect in the task and finishes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("genre", "horror");
        editor.startActivityKeepMusic(intent, true);
    }
}
