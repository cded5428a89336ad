/*
 * Starts crash reporting with the process and keeps decoded backgrounds for at most three views at
 * a time. cacheBackground tracks views in least-recently-used order. A new view evicts the oldest
 * views, recycling their bitmaps, until there is room, and then gets its background decoded from a
 * raw resource. A view already tracked only moves to the most recent end.
 */
package dalvitor.guns.movie.maker;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Application that sets up crash reporting and keeps the most recent view backgrounds loaded.
 */
@ReportsCrashes(formKey = "", formUri = "https://collector.tracepot.com/YOUR_APP_ID", mode = ReportingInteractionMode.SILENT)
public class GunsMovieApp extends Application {
    /**
     * Oldest first and newest last; after each cacheBackground call it holds at most three views.
     */
    private LinkedList<View> recentViews = new LinkedList<View>();

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        LoggerReportSender reportSender = new LoggerReportSender(getApplicationContext(), "YOUR_API_KEY", true);
        // Added after ACRA.init, which sets up the error reporter this adds to.
        ACRA.getErrorReporter().addReportSender(reportSender);
    }

    private void loadBackground(View view, int id) {
        Resources res = getResources();
        InputStream source = res.openRawResource(id);
        // Decodes the resource at full size, with no sampling options.
        Bitmap bitmap = BitmapFactory.decodeStream(source);
        try {
            source.close();
        } catch (IOException e) {
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        view.setBackgroundDrawable(drawable);
    }

    private void releaseBackground(View view) {
        Drawable drawable = (view != null) ? view.getBackground() : null;
        if (view != null) {
            // The drawable is detached before its bitmap is recycled so the view never draws a
            // recycled bitmap.
            view.setBackgroundDrawable(null);
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmap = (BitmapDrawable) drawable;
            if ((bitmap != null) && (bitmap.getBitmap() != null)) {
                bitmap.getBitmap().recycle();
            }
        }
    }

    public void cacheBackground(View view, int id) {
        int index = recentViews.indexOf(view);
        if (index <= -1) {
            // Example: with A, B and C tracked, caching D releases A and leaves B, C, D.
            while (recentViews.size() >= 3) {
                releaseBackground(recentViews.pollFirst());
            }

            recentViews.addLast(view);

            loadBackground(view, id);
        }
        else {
            // For a tracked view the id is not used: its current background stays even if a
            // different id is passed.
            recentViews.remove(index);
            recentViews.addLast(view);
        }
    }
}
