/*
 * Renders the first screen headlessly. GraphicsMode NATIVE makes drawing produce real pixels, so
 * the decor view drawn into a bitmap gives a usable PNG. print walks the same view tree depth
 * first to give a text dump.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.PlaceholderServer;

/**
 * The app's start (README): brings up the stand-in servers of stubs/, launches the manifest's
 * launcher activity with the real application, prints what the screen shows and saves a screenshot
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		PlaceholderServer.start();
		VideoEditor activity = Robolectric.buildActivity(VideoEditor.class).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName() + " (" + activity.getApplication().getClass().getSimpleName() + ")");
		print(root, "  ");
		// createBitmap throws for a width or height of 0, so an unlaid 0x0 view gives a 1x1
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target/
		// does not exist.
		File file = new File("target/screen-VideoEditor.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// getResourceEntryName throws for NO_ID, so views without an id are skipped.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		// Each line gives indent, class name, "#" and id, quoted text, and "(hidden)" for anything
		// not VISIBLE.
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + shown);
		// Each level of children gets two more spaces of indent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
