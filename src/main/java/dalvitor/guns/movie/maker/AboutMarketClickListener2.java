package dalvitor.guns.movie.maker;

import android.view.View;

class AboutMarketClickListener2
    implements android.view.View.OnClickListener
{

    final AboutActivity activity;

    AboutMarketClickListener2(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openUrl((new StringBuilder()).append("market://details?id=").append(activity.getApplicationContext().getPackageName()).toString());
    }
}
