/*
 * Shows the result of a verification task as a long toast on AboutActivity, then clears the
 * activity's retained state. Progress updates are ignored.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

class ResultToastCallback implements VerificationCallback
{
    final AboutActivity activity;
    
    ResultToastCallback(AboutActivity activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Callback method for task progress notification
     */
    @Override
    public void onProgress(String action, Integer value)
    {
    }
    
    /**
     * Callback method for task result notification
     */
    @Override
    public void onResult(TaskResult result)
    {
        // The toast appears only while retainedState is still a VerifierTask; otherwise nothing is
        // shown.
        if (activity.retainedState instanceof VerifierTask)
        {
            // A cancelled result shows its data's text; any other result shows its message.
            if (result.getCancelled())
                Toast.makeText(
                    activity.getApplicationContext(),
                    result.getData().toString(), Toast.LENGTH_LONG
                )
                    .show();
            else
                Toast.makeText(
                    activity.getApplicationContext(), result.getMessage(),
                    Toast.LENGTH_LONG
                )
                    .show();
        }
        // The retained state is cleared in every case, whether or not a toast appeared.
        activity.retainedState = null;
    }
}
