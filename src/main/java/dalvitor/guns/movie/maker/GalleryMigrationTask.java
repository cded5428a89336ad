/*
 * Background housekeeping for stored movies. It moves movies from the legacy external-storage
 * folder into the app movies folder, carries their thumbnails along and tells the media scanner
 * about each move. It then writes a JPEG thumbnail for each movie that has none. Migration runs
 * first so that movies moved in this run are covered by the thumbnail pass.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class GalleryMigrationTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GalleryMigrationTask(Context context) {
        this.context = context;
    }

    private void migrateLegacyFiles() {
        final File oldGalleryDir = new File(new File(Environment
                .getExternalStorageDirectory(), "SampleMovieMaker"), "Gallery");
        final File oldThumbsDir = new File(new File(Environment
                .getExternalStorageDirectory(), "SampleMovieMaker"), "Thumb");

        if (oldGalleryDir.exists()) {
            final File[] galleryFiles = oldGalleryDir.listFiles();
            if (galleryFiles != null) {
                for (final File file : galleryFiles) {
                    final File movedFile = new File(MovieStorage.getAppMoviesDir(), file.getName());
                    // Only a successful move is announced and gets its thumbnail moved; a failed
                    // rename leaves the movie in the legacy folder.
                    if (file.renameTo(movedFile)) {
                        final Intent mediaIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaIntent.setData(Uri.fromFile(movedFile));
                        // The scan broadcast makes the media store index the file at its new
                        // location.
                        context.sendBroadcast(mediaIntent);

                        // The thumbnail name swaps the movie's last four characters for ".jpg", so
                        // "take1.mp4" pairs with "take1.jpg". The result of moving the thumbnail
                        // is ignored because the later pass regenerates a missing one.
                        final String thumbName = file.getName().substring(0,
                                file.getName().length() - 4) + ".jpg";
                        final File oldThumb = new File(oldThumbsDir, thumbName);
                        final File newThumb = new File(MovieStorage.getThumbsDir(context), thumbName);
                        oldThumb.renameTo(newThumb);
                    }
                }
            }
        }

        // A movie that could not be moved keeps the old folder for the next start
        final String[] unmoved = oldGalleryDir.list();
        // A null listing (folder missing) and an empty listing both let the whole legacy root be
        // deleted.
        if (unmoved == null || unmoved.length == 0) {
            deleteRecursively(new File(Environment.getExternalStorageDirectory(), "SampleMovieMaker"));
        }
    }

    private boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // returned flag reports only the top-level delete.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private void createThumbnail(File videoFile, File thumbFile) {
        FileOutputStream out = null;
        MediaMetadataRetriever retriever = null;
        try {
            out = new FileOutputStream(thumbFile);
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getAbsolutePath());

            final Bitmap bitmap = retriever.getFrameAtTime();
            if (!thumbFile.exists()) {
                thumbFile.createNewFile();
            }
            // The frame is written as JPEG at quality 90 and the bitmap is recycled right after,
            // since only the written file is kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
        } catch (final Throwable t) {
            Log.d("EditorTask", "cannot create thumb for video: " + t);
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void generateMissingThumbs() {
        File[] files = MovieStorage.getAppMoviesDir().listFiles();
        final String[] thumbs = MovieStorage.getThumbsDir(context).list();

        // A missing thumbs listing counts as no thumbnails, so every movie gets one.
        List<String> thumbNames = Arrays.asList(thumbs == null ? new String[]{} : thumbs);
        if (files != null) {
            for (File file : files) {
                // Names of four characters or fewer are skipped, since the base name would be
                // empty or the substring would fail.
                if (file.getName().length() > 4) {
                    final String thumbFilename = file.getName().substring(0, file.getName().length() - 4) + ".jpg";
                    if (!thumbNames.contains(thumbFilename)) {
                        createThumbnail(file, new File(MovieStorage.getThumbsDir(context), thumbFilename));
                    }
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        migrateLegacyFiles();
        generateMissingThumbs();

        return null;
    }

}
