/*
 * Opens AboutActivity from the VideoEditor through its startActivityKeepMusic helper.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener
{
    final VideoEditor editor;
    
    OpenAboutListener(VideoEditor editor)
    {
        this.editor = editor;
    }
    
    
    /**
     * Opens the about screen.
     */
    @Override
    public void onClick(View view)
    {
        // An explicit intent names the target class, so no resolution or chooser is involved.
        Intent about = new Intent(editor, AboutActivity.class);
        editor.startActivityKeepMusic(about, true);
    }
}
