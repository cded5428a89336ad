/*
 * Opens a fixed web page from the VideoEditor with a view intent. It does so only if some
 * installed activity can handle that intent.
 */
package dalvitor.guns.movie.maker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

class FacebookLinkListener implements android.view.View.OnClickListener
{
    final VideoEditor editor;
    
    FacebookLinkListener(VideoEditor editor)
    {
        this.editor = editor;
    }
    
    
    @Override
    public void onClick(View v)
    {
        String url = "http://developer.example/page";
        Uri uri = Uri.parse(url);
        
        Intent fbPage = new Intent(Intent.ACTION_VIEW, uri);
        
        PackageManager packageManager = editor.getPackageManager();
        // Checks first that some app can handle the intent.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(fbPage,0);
        
        // An empty result makes the click do nothing, so no ActivityNotFoundException is raised.
        if (activities.size() > 0)
            editor.startActivityKeepMusic(fbPage, false);
    }
    
}
