package dalvitor.guns.movie.maker;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

class FlashClickListener implements View.OnClickListener
{
    final CaptureVideoActivity activity;
    
    FlashClickListener(CaptureVideoActivity activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Callback method handling the flash toggle button click.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            Camera.Parameters para = activity.camera.getParameters();
            // flashOn is the flash state, flipped before it is applied: false means off, true means
            // torch.
            activity.flashOn = !activity.flashOn;
            if (!activity.flashOn)
            {
                para.setFlashMode("off");
                activity.shutterIcon.setImageResource(R.drawable.flash_off);
            } else
            {
                para.setFlashMode("torch");
                activity.shutterIcon.setImageResource(R.drawable.flash_on);
            }
            activity.camera.setParameters(para);
            // Preview is restarted after the new parameters are set.
            activity.camera.startPreview();
        }
        catch (Exception e)
        {
            // Any failure, such as an unsupported flash mode, is only logged.
            Log.e("CaptureVideoActivity", "Exception while changing flash mode", e);
        }
    }
}
