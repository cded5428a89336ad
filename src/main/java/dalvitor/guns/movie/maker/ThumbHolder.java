/*
 * The view stays fixed for the holder's life while setPosition changes the stored row, so
 * comparing getPosition with a thumbnail's row tells whether the cell still shows it.
 */
package dalvitor.guns.movie.maker;

import android.widget.ImageView;

/**
 * Tag of a grid cell: its image view and the position it currently shows, so a late thumbnail for
 * a recycled cell is dropped.
 */
class ThumbHolder {
    final ImageView imageView;
    private int position;

    ThumbHolder(ImageView imageView, int position) {
        this.imageView = imageView;
        this.position = position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getPosition() {
        return this.position;
    }
}
