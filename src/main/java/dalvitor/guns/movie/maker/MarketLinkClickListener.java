/*
 * Click handler that passes one fixed market details link to AboutActivity.openUrl, whatever view
 * was clicked.
 */
package dalvitor.guns.movie.maker;

import android.view.View;

class MarketLinkClickListener implements View.OnClickListener {
    final AboutActivity activity;

    MarketLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String urlTemplate = "market://details?id=com.example.promoapp";
        activity.openUrl(urlTemplate);
    }
}
