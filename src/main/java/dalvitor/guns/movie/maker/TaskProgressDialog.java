/*
 * Shows a KeyVerifier's progress in a ProgressDialog and forwards the final TaskResult to the
 * caller's VerificationCallback. It registers itself as the verifier's callback and updates the
 * dialog on each progress report, showing it on the first. On the result it dismisses the dialog,
 * notifies the listener and drops the task. The cancelled flag, shared with
 * ProgressCancelListener, stops progress updates after the user cancels.
 */
package dalvitor.guns.movie.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

public class TaskProgressDialog
    implements VerificationCallback
{

    private VerificationCallback listener;
    Activity activity;
    boolean cancelled;
    ProgressDialog dialog;
    KeyVerifier task;

    /**
     * An indeterminate dialog is a spinner with no buttons; a determinate one is a horizontal bar
     * from 0 to max with a cancel button. Back presses and outside touches never dismiss it.
     */
    private TaskProgressDialog(Activity activity, VerificationCallback listener, int max, boolean indeterminate)
    {
        this.listener = listener;
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        int style;
        if(indeterminate)
        {
            style = ProgressDialog.STYLE_SPINNER;
        } else
        {
            style = ProgressDialog.STYLE_HORIZONTAL;
        }
        dialog.setProgressStyle(style);
        dialog.setMax(max);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setIndeterminate(indeterminate);
        dialog.setMessage("");
        if(!indeterminate)
        {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel", new ProgressCancelListener(this));
        }
    }

    public TaskProgressDialog(Activity activity, VerificationCallback listener)
    {
        this(activity, listener, 100, true);
    }

    public TaskProgressDialog(Activity activity, VerificationCallback listener, int max)
    {
        this(activity, listener, max, false);
    }

    public void attachTask(KeyVerifier keyverifier)
    {
        task = keyverifier;
        if(keyverifier != null)
        {
            keyverifier.setCallback(this);
        }
    }

    public Object detachTask()
    {
        if(task != null)
        {
            task.setCallback(null);
        }
        return task;
    }

    public void dismissDialog()
    {
        dialog.dismiss();
    }

    /**
     * Resets cancelled so a dialog reused after a cancel reports progress again. The callback is
     * set before startVerification, so it is in place when verification begins.
     */
    public void execute(KeyVerifier keyverifier)
    {
        task = keyverifier;
        cancelled = false;
        keyverifier.setCallback(this);
        keyverifier.startVerification();
    }

    public boolean isAttached()
    {
        return task != null;
    }

    @Override
    public void onProgress(String message, Integer progress)
    {
        if(!cancelled)
        {
            if(message != null)
            {
                dialog.setMessage(message);
            }
            if(progress != null)
            {
                dialog.setProgress(progress.intValue());
            }
            // The first progress report shows the dialog. runOnUiThread runs the shower directly
            // when already on the UI thread and posts it from any other thread; a failure is only
            // logged.
            if(!dialog.isShowing())
            {
                try
                {
                    activity.runOnUiThread(new ProgressDialogShower(this));
                }
                catch(Throwable throwable)
                {
                    Log.e("TaskManager", "Cannot show ProgressDialog: " + throwable.getMessage());
                }
            }
        }
    }

    @Override
    public void onResult(TaskResult taskresult)
    {
        // A failed dismiss is only logged, so the listener is still notified and the task still
        // cleared.
        try
        {
            dialog.dismiss();
        }
        catch(Exception exception)
        {
            Log.e("TaskManager", "Exception while dismissing dialog", exception);
        }
        dialog.setProgress(0);
        listener.onResult(taskresult);
        task = null;
    }


}
