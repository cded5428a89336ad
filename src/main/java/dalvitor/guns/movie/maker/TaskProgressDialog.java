package dalvitor.guns.movie.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public class TaskProgressDialog
    implements VerificationCallback
{

    private VerificationCallback listener;
    Activity activity;
    boolean cancelled;
    ProgressDialog dialog;
    KeyVerifier task;

    private TaskProgressDialog(Activity activity1, VerificationCallback keycallback, int max, boolean indeterminate)
    {
        listener = keycallback;
        activity = activity1;
        dialog = new ProgressDialog(activity1);
        ProgressDialog progressdialog = dialog;
        int style;
        if(indeterminate)
        {
            style = 0;
        } else
        {
            style = 1;
        }
        progressdialog.setProgressStyle(style);
        dialog.setMax(max);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setIndeterminate(indeterminate);
        dialog.setMessage("");
        if(!indeterminate)
        {
            dialog.setButton(-2, "cancel", new ProgressCancelListener(this));
        }
    }

    public TaskProgressDialog(Activity activity1, VerificationCallback keycallback)
    {
        this(activity1, keycallback, 100, true);
    }

    public TaskProgressDialog(Activity activity1, VerificationCallback keycallback, int max)
    {
        this(activity1, keycallback, max, false);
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
            if(!dialog.isShowing())
            {
                try
                {
                    activity.runOnUiThread(new ProgressDialogShower(this));
                }
                catch(Throwable throwable)
                {
                    Log.e("TaskManager", (new StringBuilder()).append("Cannot show ProgressDialog: ").append(throwable.getMessage()).toString());
                }
            }
        }
    }

    @Override
    public void onResult(TaskResult taskresult)
    {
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
