/*
 * Handles the error dialog's button by finishing the activity held by the editor task.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final EditorTask editor;

    FinishOnClickListener(EditorTask editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editor.activity.finish();
    }
}
