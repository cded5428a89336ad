/*
 * Click handler that calls GenreActivity.openEffectsForGenre with the genre key "action".
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class GenreActionClickListener implements View.OnClickListener {
    final GenreActivity genreActivity;

    GenreActionClickListener(GenreActivity genreActivity) {
        this.genreActivity = genreActivity;
    }

    public void onClick(View view) {
        this.genreActivity.openEffectsForGenre("action");
    }
}
