/*
 * Opens the store page for this app by building a market: link from the application's own package
 * name and passing it to AboutActivity.openUrl.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class AboutMarketClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutMarketClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    public void onClick(View view) {
        this.aboutActivity.openUrl("market://details?id=" + this.aboutActivity.getApplicationContext().getPackageName());
    }
}
