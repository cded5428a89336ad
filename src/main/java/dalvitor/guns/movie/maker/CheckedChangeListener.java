/*
 * Ties one check box to one dialog option, so that ticking the box turns that option's dialog off
 * in BaseActivity.
 */
package dalvitor.guns.movie.maker;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final BaseActivity activity;
    private final int optionId;
    
    CheckedChangeListener(BaseActivity activity, int optionId)
    {
        this.activity = activity;
        this.optionId = optionId;
    }
    
    
    /**
     * Callback method for when the check box state changes
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The state is inverted: isChecked true calls setDialogEnabled(optionId, false), and
        // unticking enables the dialog again.
        activity.setDialogEnabled(optionId, !isChecked);
    }
}
