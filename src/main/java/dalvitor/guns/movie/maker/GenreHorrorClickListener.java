/*
 * Click handler that asks the stored GenreActivity to open the effects listed under the genre key
 * "horror".
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class GenreHorrorClickListener implements View.OnClickListener {
    final GenreActivity genreActivity;

    GenreHorrorClickListener(GenreActivity genreActivity) {
        this.genreActivity = genreActivity;
    }

    public void onClick(View view) {
        this.genreActivity.openEffectsForGenre("horror");
    }
}
