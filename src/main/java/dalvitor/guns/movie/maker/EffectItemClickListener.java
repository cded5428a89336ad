package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EffectItemClickListener implements AdapterView.OnItemClickListener
{
    final ChooseEffect effect;
    
    EffectItemClickListener(ChooseEffect effect)
    {
        this.effect = effect;
    }
    
    
    /**
     * Opens the screen for the selected effect.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Effect selEffect = (Effect) parent.getItemAtPosition(position);
        Intent videoIntent = new Intent(
            effect.getApplication(), Dungeons.class
        );
        // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing Dungeons
        // instance.
        videoIntent.addFlags(0x4000000);
        videoIntent.putExtra("effectId", selEffect.getId());
        // Request code 100 identifies this result when it returns to ChooseEffect.
        effect.startActivityForResultKeepMusic(videoIntent, 100, true);
    }
}
