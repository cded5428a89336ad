/*
 * Starts or stops video recording in CaptureVideoActivity on each tap of the record button. The
 * button is made unclickable at the start of every tap. RecordingTimerTask sets it clickable again
 * on each tick, and the failure path here restores it directly.
 */
package dalvitor.guns.movie.maker;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

class RecordClickListener implements View.OnClickListener
{
    final CaptureVideoActivity activity;
    
    RecordClickListener(CaptureVideoActivity activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Callback method handling the start / stop recording button click.
     */
    @Override
    public void onClick(View v)
    {
        Log.d("record_button_click", "click");
        // Blocks repeated taps while the camera starts or stops.
        activity.recordButton.setClickable(false);
        if (activity.recording)
        {
            // The flag is cleared before stopRecording runs.
            activity.recording = false;
            activity.recordButton.setImageResource(R.drawable.greenrecord);
            
            activity.stopRecording();
        } else
        {
            try
            {
                activity.startRecording();
            }
            catch (Exception e)
            {
                Log.i(
                    "CaptureVideoActivity",
                    "Problem Start" + e.getMessage()
                );
                // On a failed start the recorder is released and the recording flag stays false.
                activity.recorder.release();
                // Nothing records: the streams get their sound back and the button can be tapped again
                activity.unmuteStreams();
                activity.recordButton.setClickable(true);
                return;
            }
            // Labels reset to an elapsed time of 0 and a wait of minimalLength seconds.
            activity.updateTimeLabel(0);
            activity.updateWaitLabel(activity.minimalLength);
            // Recording is marked true only after startRecording succeeded.
            activity.recording = true;
            activity.recordButton.setImageResource(R.drawable.record_stop);
            // The cast requires the record_stop drawable to be an AnimationDrawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable stopAnimation = (AnimationDrawable) activity.recordButton.getDrawable();
            stopAnimation.start();
            
            // The shutter and switch buttons are locked during recording, and this listener never
            // unlocks them.
            activity.shutterButton.setClickable(false);
            activity.switchButton.setClickable(false);
        }
    }
}
