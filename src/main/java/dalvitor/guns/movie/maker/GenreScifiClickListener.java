/*
 * Click handler that calls GenreActivity.openEffectsForGenre with the genre key "scifi".
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class GenreScifiClickListener implements View.OnClickListener {
    final GenreActivity genreActivity;

    GenreScifiClickListener(GenreActivity genreActivity) {
        this.genreActivity = genreActivity;
    }

    public void onClick(View view) {
        this.genreActivity.openEffectsForGenre("scifi");
    }
}
