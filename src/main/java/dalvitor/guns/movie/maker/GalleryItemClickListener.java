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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        File file = this.galleryActivity.files[i];
        if (file != null && file.getName().length() > 4) {
            String substring = file.getName().substring(0, file.getName().length() - 4);
            File file2 = new File(MovieStorage.getAppMoviesDir(), substring + ".mp4");
            File file3 = new File(MovieStorage.getAppMoviesDir(), substring + ".3gp");
            String path;
            if (file2.exists()) {
                path = file2.getAbsolutePath();
            } else if (file3.exists()) {
                path = file3.getAbsolutePath();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("thumb", file.getAbsolutePath());
                this.galleryActivity.showDialog(11, bundle);
                return;
            }
            this.galleryActivity.scrollPosition = this.galleryActivity.currentScrollPosition();
            Intent intent = new Intent(this.galleryActivity.getApplicationContext(), VideoPlayer.class);
            intent.putExtra("videopath", path);
            this.galleryActivity.startActivityForResultKeepMusic(intent, 1, false);
        }
    }
}
