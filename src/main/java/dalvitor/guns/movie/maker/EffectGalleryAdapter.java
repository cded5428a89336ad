package dalvitor.guns.movie.maker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class EffectGalleryAdapter extends BaseAdapter
{
    final ChooseEffect activity;
    private Context context;
    int thumbWidth;
    int thumbHeight;
    ArrayList items;
    
    
    public
        EffectGalleryAdapter(
        ChooseEffect activity, Context context, int width, int height,
        ArrayList objectList
        )
    {
        // Default properties
        thumbWidth = 200;
        thumbHeight = 300;
        
        this.activity = activity;
        this.context = context;
        // The caller's width and height replace the 200x300 defaults right away, so those defaults
        // never take effect.
        thumbWidth = width;
        thumbHeight = height;
        items = objectList;
    }
    
    
    /**
     * How many items are in the data set represented by this Adapter.
     */
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    /**
     * Get the data item associated with the specified position in the data set.
     */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    /**
     * Get the row id associated with the specified position in the list.
     */
    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so an item's id changes when the list changes.
        return position;
    }
       
    
    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Effect selEffect = (Effect) getItem(position);
        // A new ImageView is built on every call; convertView is never reused.
        ImageView imageView = new ImageView(context);
        boolean unlocked = selEffect.isUnlocked(context);
        boolean bought = selEffect.isBought(context);
        int iconRes;
        
        // An effect that is unlocked or bought shows its normal icon; otherwise the locked icon is
        // shown.
        if (unlocked || bought)
            iconRes = selEffect.getIconRes();
        else
            iconRes = selEffect.getLockedIconRes();
        imageView.setImageResource(iconRes);
        // 16 pixels of horizontal padding space the gallery items; there is no vertical padding.
        imageView.setPadding(16, 0, 16, 0);
        // Every item gets the same thumbWidth by thumbHeight cell, and the icon is fit inside it.
        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
            thumbWidth, thumbHeight
        );
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
