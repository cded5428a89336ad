package dalvitor.guns.movie.maker;

import android.view.View;

class RecordingTimerTask implements Runnable
{
    final CaptureVideoActivity activity;
    
    RecordingTimerTask(CaptureVideoActivity activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Updates the recording time labels and schedules itself again in one
     * second.
     */
    @Override
    public void run()
    {
        activity.recordButton.setClickable(true);
        // Counts only while recording; otherwise the counter resets to zero.
        if (activity.recording)
            activity.elapsedSeconds++;
        else
            activity.elapsedSeconds = 0;
        activity.updateTimeLabel(activity.elapsedSeconds);
        // Once the minimum length is reached, the wait text is cleared and hidden.
        if (activity.elapsedSeconds >= activity.minimalLength)
        {
            activity.waitText.setText("");
            activity.waitText.setVisibility(View.INVISIBLE);
        } else
        {
            activity.updateWaitLabel(
                activity.minimalLength - activity.elapsedSeconds
            );
        }
        // Reschedules itself every second until removed from the handler.
        activity.handler.postDelayed(this, 1000L);
    }
}
