/*
 * Shows saved creations as a grid of thumbnails from the thumbnails directory and restores the
 * scroll position after recreation. A static ImageLoader, sized from the device's memory class, is
 * shared by every instance, and the grid is rebuilt whenever the video player returns. Deleting a
 * thumbnail goes through a confirmation dialog whose positive button is bound again to the chosen
 * file each time it is shown.
 */
package dalvitor.guns.movie.maker;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;

public class GalleryActivity extends BaseMusicActivity {
    static final int DELETE_PROMPT = 11;
    /**
     * Request code matched in onActivityResult.
     */
    static final int VIDEO_PLAYER = 1;

    /**
     * Created by the first instance only, so its size comes from that instance's memory class and
     * display.
     */
    static ImageLoader thumbnailCache;

    protected File[] files;
    private GridView grid;
    int scrollPosition;
    private GalleryAdapter adapter;
    private ViewGroup rootLayout;

    @Override
    protected void initAds() {
        GunsMovieApp app = (GunsMovieApp) getApplication();
        app.cacheBackground(rootLayout, R.drawable.lockers_bg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is being created.
        setContentView(R.layout.gallery);
        // Set before super.onCreate because initAds reads it.
        rootLayout = (ViewGroup) findViewById(R.id.galleryLayout);

        super.onCreate(savedInstanceState);

        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // One eighth of the memory class in MB, at least 5: a class of 64 gives 8 MB, and 32 gives
        // 4, which is raised to 5.
        memClass = Math.max(5, memClass / 8);
        int cacheSize = 1024*1024*memClass;

        if (thumbnailCache == null) {
            thumbnailCache = new ImageLoader(this, cacheSize);
            // The sampler targets the thumbnail size capped at 320, with one thirteenth of the
            // cache size as its budget.
            thumbnailCache.setSampler(new SampleSizeCalculator(this, Math.min(320, getThumbnailSize()), (1.0f * cacheSize) / 13.0f));
        }

        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("listScrollPosition", 0);
        }

        refreshGrid();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (grid != null) {
            outState.putInt("listScrollPosition", currentScrollPosition());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;

        switch(id) {
            case DELETE_PROMPT:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                dialog =
                       builder.setTitle(R.string.delete)
                       .setMessage(R.string.delete_question)
                       .setPositiveButton(android.R.string.yes, null)
                       .setNegativeButton(android.R.string.no, null)
                       .create();
                break;

            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
        case DELETE_PROMPT:
            // Runs each time the dialog is shown, so the reused dialog always deletes the file
            // named in this call's args.
            String filename = args.getString("thumb");
            ((AlertDialog) dialog).setButton(Dialog.BUTTON_POSITIVE, getResources().getString(android.R.string.yes), new DeleteThumbClickListener(this, filename));
            break;

        default:
            super.onPrepareDialog(id, dialog, args);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == VIDEO_PLAYER) {
            // Rebuilds from disk so the grid matches the thumbnails directory after the player
            // returns.
            refreshGrid();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showEmptyMessage() {
        Toast.makeText(getApplicationContext(), R.string.no_creations, Toast.LENGTH_LONG).show();
    }

    final void refreshGrid() {
        listVideoFiles();

        // An empty list still gets an adapter, so the old grid contents are cleared as well.
        if (files.length <= 0) {
            showEmptyMessage();
        }

        grid = (GridView) findViewById(R.id.grid);
        adapter = new GalleryAdapter(this, getThumbnailSize(), files);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new GalleryItemClickListener(this));

        // A saved position is used only if it still indexes a file, which may not hold after
        // deletions.
        if (scrollPosition < files.length) {
            grid.setSelection(scrollPosition);
        }
    }

    final int currentScrollPosition() {
        return (grid != null) ? grid.getFirstVisiblePosition() : 0;
    }

    private void listVideoFiles() {
        files = MovieStorage.getThumbsDir(this).listFiles();
        // listFiles gives null when the directory cannot be listed; the empty array keeps
        // files.length usable.
        files = (files != null) ? files : new File[0];
    }

    private int getThumbnailSize() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Sized for four columns across and three rows down: a 1080x1920 display gives min(270,
        // 640) = 270.
        return Math.min(width / 4, height / 3);
    }
}
