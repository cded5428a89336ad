/*
 * Genre menu whose three images (action, sci-fi and horror) each get their own click listener.
 * openEffectsForGenre starts ChooseEffect with the chosen genre in the "genre" extra, through
 * startActivityKeepMusic.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GenreActivity extends BaseMusicActivity {

    private ViewGroup rootLayout;

    @Override
    protected void initAds() {
        GunsMovieApp app = (GunsMovieApp) getApplication();
        app.cacheBackground(rootLayout, R.drawable.genre_bg);
    }

    public GenreActivity() {
    }

    void openEffectsForGenre(final String genre) {
        Intent intent = new Intent(this, ChooseEffect.class);
        // CLEAR_TOP brings an existing ChooseEffect in this task forward and closes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("genre", genre);
        startActivityKeepMusic(intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.genre_menu);

        // Set before super.onCreate because initAds reads it.
        rootLayout = (ViewGroup) findViewById(R.id.genreRoot);
        super.onCreate(savedInstanceState);

        final ImageView action = (ImageView) findViewById(R.id.actionImage);
        action.setOnClickListener(new GenreActionClickListener(this));

        final ImageView scifi = (ImageView) findViewById(R.id.scifiImage);
        scifi.setOnClickListener(new GenreScifiClickListener(this));

        final ImageView horror = (ImageView) findViewById(R.id.horrorImage);
        horror.setOnClickListener(new GenreHorrorClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
