package dalvitor.guns.movie.maker;

import android.view.View;

class RateDialogListener implements View.OnClickListener
{
    final VideoEditor editor;
    
    RateDialogListener(VideoEditor editor)
    {
        this.editor = editor;
    }
    
    /**
     * Called when an action is clicked (e.g. Rate option)
     */
    @Override
    public void onClick(View view)
    {
        // Opens the editor's rate dialog, passing false.
        editor.showRateDialog(false);
    }
}
