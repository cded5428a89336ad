/*
 * Runnable that TaskProgressDialog posts to the UI thread; it sets the dialog's owner activity and
 * then shows it.
 */
package dalvitor.guns.movie.maker;

class ProgressDialogShower
    implements Runnable
{

    final TaskProgressDialog progressDialog;

    ProgressDialogShower(TaskProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    @Override
    public void run()
    {
        progressDialog.dialog.setOwnerActivity(progressDialog.activity);
        progressDialog.dialog.show();
    }
}
