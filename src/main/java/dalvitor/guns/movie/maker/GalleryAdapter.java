/*
 * Grid adapter over thumbnail files. Each cell is a square view of thumbSize pixels, and its
 * ThumbHolder, kept as the view tag, records the position the cell currently shows. A bitmap
 * already in GalleryActivity.thumbnailCache is drawn at once. Otherwise the cell shows black and
 * an async load starts, and the load's callback checks the holder's position before drawing.
 */
package dalvitor.guns.movie.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

class GalleryAdapter extends ArrayAdapter<File> {
    Activity activity;
    private LayoutInflater inflater;
    private int thumbSize;

    public GalleryAdapter(Activity activity, int thumbSize, File[] files) {
        super(activity, R.layout.grid_thumbnail, files);
        this.activity = activity;
        this.thumbSize = thumbSize;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ThumbHolder thumbHolder;
        ImageView imageView;
        File file = getItem(position);
        if (view == null) {
            // The view is inflated without a parent, so the square layout params are set below for
            // new and recycled views alike.
            view = this.inflater.inflate(R.layout.grid_thumbnail, null);
            imageView = (ImageView) view.findViewById(R.id.thumbnail);
            thumbHolder = new ThumbHolder(imageView, position);
            view.setTag(thumbHolder);
        } else {
            thumbHolder = (ThumbHolder) view.getTag();
            imageView = thumbHolder.imageView;
        }
        view.setLayoutParams(new AbsListView.LayoutParams(this.thumbSize, this.thumbSize));
        // Rebinding updates the position, which makes any load still pending for the old position
        // stale, so that bitmap is not drawn here.
        thumbHolder.setPosition(position);
        Bitmap cached = GalleryActivity.thumbnailCache.getCached(file);
        if (cached != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), cached));
        } else {
            imageView.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            GalleryActivity.thumbnailCache.loadAsync(file, new ThumbLoadCallback(this, thumbHolder, position));
        }
        return view;
    }
}
