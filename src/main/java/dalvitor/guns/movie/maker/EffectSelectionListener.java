package dalvitor.guns.movie.maker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

class EffectSelectionListener implements AdapterView.OnItemSelectedListener
{
    final ChooseEffect activity;
    private Animation animation;
    private View selectedView;
    
    public EffectSelectionListener(ChooseEffect activity, Context context)
    {
        this.activity = activity;
        animation = null;
        selectedView = null;
        animation = AnimationUtils.loadAnimation(context, R.anim.effect_scale);
    }
    
    
    /**
     * Callback method to be invoked when an item in this view has been selected
     */
    @Override
    public void onItemSelected(
        AdapterView parent, View v, int position, long id
    )
    {
        try
        {
            // Stops the scale animation on the previously selected item before animating the new
            // one.
            if (selectedView != null)
                selectedView.clearAnimation();
        }
        catch (Exception exception) { }
        try
        {
            // Failures are swallowed so a selection change never throws.
            v.startAnimation(animation);
        }
        catch (Exception e) { }
        // Remembered so the next selection can clear this view's animation.
        selectedView = v;
    }
    
    /**
     * Callback method to be invoked when the selection disappears from this
     * view.
     */
    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
