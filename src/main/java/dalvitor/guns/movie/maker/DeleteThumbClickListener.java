package dalvitor.guns.movie.maker;

import android.content.DialogInterface;

import java.io.File;

class DeleteThumbClickListener implements DialogInterface.OnClickListener {
    final GalleryActivity galleryActivity;
    private final String path;

    DeleteThumbClickListener(GalleryActivity galleryActivity, String str) {
        this.galleryActivity = galleryActivity;
        this.path = str;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        new File(this.path).delete();
        this.galleryActivity.refreshGrid();
    }
}
