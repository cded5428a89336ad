/*
 * Dialog button handler that deletes the thumbnail file at the given path and then refreshes the
 * gallery grid. The delete result is ignored, so the grid refreshes either way.
 */
package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

import java.io.File;

class DeleteThumbClickListener implements DialogInterface.OnClickListener {
    final GalleryActivity galleryActivity;
    private final String path;

    DeleteThumbClickListener(GalleryActivity galleryActivity, String path) {
        this.galleryActivity = galleryActivity;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        new File(this.path).delete();
        this.galleryActivity.refreshGrid();
    }
}
