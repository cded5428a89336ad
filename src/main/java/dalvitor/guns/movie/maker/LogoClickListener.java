/*
 * On each click, builds and shows a dialog with a text field. Ok trims the typed text, wraps it
 * and the application context in a VerifierTask, stores that task as the activity's retainedState
 * and only then hands the same task to the activity's adController to run. Cancel has no listener,
 * so dismissing the dialog starts no check.
 */
package dalvitor.guns.movie.maker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for a key and starts its check as the retained VerifierTask; ResultToastCallback shows the
 * result.
 */
class LogoClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    LogoClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A new field for each click, so every dialog opens empty.
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Unlock")
                .setMessage("Type your key:")
                .setView(input)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before execute, so the field the activity keeps always refers to
                        // the task that is running; the application context is passed, not the
                        // activity.
                        activity.retainedState = new VerifierTask(activity.getApplicationContext(),
                                input.getText().toString().trim());
                        activity.adController.execute(activity.retainedState);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
