/*
 * Flips CaptureVideoActivity's highQuality flag on each click and updates the switch icon to
 * match.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class ToggleIconClickListener implements View.OnClickListener
{
    final CaptureVideoActivity activity;
    
    ToggleIconClickListener(CaptureVideoActivity activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Callback method handling the toggle quality button click.
     */
    @Override
    public void onClick(View v)
    {
        activity.highQuality = !activity.highQuality;
        // The icon shows the other setting: highQuality true sets quality_low, and false sets
        // quality_high.
        if (activity.highQuality)
            activity.switchIcon.setImageResource(R.drawable.quality_low);
        else
            activity.switchIcon.setImageResource(R.drawable.quality_high);
    }
}
