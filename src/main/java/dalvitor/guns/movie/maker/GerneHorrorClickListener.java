package dalvitor.guns.movie.maker;

import android.view.View;

class GerneHorrorClickListener implements View.OnClickListener {
    final GenreActivity genreActivity;

    GerneHorrorClickListener(GenreActivity genreActivity) {
        this.genreActivity = genreActivity;
    }

    public void onClick(View view) {
        this.genreActivity.openEffectsForGenre("horror");
    }
}
