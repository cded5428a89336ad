/*
 * Opens the Dungeons screen for the tapped effect, passing the effect's id as the "effectId"
 * extra. It starts through ChooseEffect's startActivityForResultKeepMusic.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EffectItemClickListener implements AdapterView.OnItemClickListener
{
    final ChooseEffect activity;
    
    EffectItemClickListener(ChooseEffect activity)
    {
        this.activity = activity;
    }
    
    
    /**
     * Opens the screen for the selected effect.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The item comes from the adapter and is cast to Effect, so the list must hold only Effect
        // objects.
        Effect selEffect = (Effect) parent.getItemAtPosition(position);
        Intent videoIntent = new Intent(
            activity.getApplication(), Dungeons.class
        );
        // With CLEAR_TOP, an existing Dungeons instance in the task is reused and the activities
        // above it are closed.
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        videoIntent.putExtra("effectId", selEffect.getId());
        activity.startActivityForResultKeepMusic(videoIntent, 100, true);
    }
}
