/*
 * Handles taps on gallery thumbnails. The thumbnail's name minus its last four characters is the
 * movie's base name, which is looked up as .mp4 and then as .3gp in the app movies folder. A movie
 * that is found opens in VideoPlayer after the scroll position is saved. A thumbnail with no movie
 * raises the delete prompt instead.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity galleryActivity;

    GalleryItemClickListener(GalleryActivity galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        File file = this.galleryActivity.files[position];
        if (file != null && file.getName().length() > 4) {
            // Example: "clip01.jpg" becomes "clip01", tried first as clip01.mp4 and then as
            // clip01.3gp. Names of four characters or fewer are ignored.
            String baseName = file.getName().substring(0, file.getName().length() - 4);
            File mp4File = new File(MovieStorage.getAppMoviesDir(), baseName + ".mp4");
            File threeGpFile = new File(MovieStorage.getAppMoviesDir(), baseName + ".3gp");
            String path;
            if (mp4File.exists()) {
                path = mp4File.getAbsolutePath();
            } else if (threeGpFile.exists()) {
                path = threeGpFile.getAbsolutePath();
            } else {
                Bundle bundle = new Bundle();
                // The thumbnail path travels to the dialog under the "thumb" key.
                bundle.putString("thumb", file.getAbsolutePath());
                this.galleryActivity.showDialog(GalleryActivity.DELETE_PROMPT, bundle);
                return;
            }
            this.galleryActivity.scrollPosition = this.galleryActivity.currentScrollPosition();
            Intent intent = new Intent(this.galleryActivity.getApplicationContext(), VideoPlayer.class);
            intent.putExtra("videopath", path);
            this.galleryActivity.startActivityForResultKeepMusic(intent, GalleryActivity.VIDEO_PLAYER, false);
        }
    }
}
