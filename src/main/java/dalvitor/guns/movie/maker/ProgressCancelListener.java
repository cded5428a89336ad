/*
 * Cancel button handler for a determinate TaskProgressDialog. It sets cancelled first so later
 * onProgress calls are ignored, then asks the attached KeyVerifier to cancel if there is one, and
 * resets the bar to 0.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

class ProgressCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final TaskProgressDialog progressDialog;

    ProgressCancelListener(TaskProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        progressDialog.cancelled = true;
        if(progressDialog.task != null)
        {
            progressDialog.task.cancelVerification(true);
        }
        progressDialog.dialog.setProgress(0);
    }
}
