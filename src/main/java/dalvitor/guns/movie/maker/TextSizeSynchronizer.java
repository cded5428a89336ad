/*
 * Keeps registered TextFitTextView views under a common maximum text size. Each view reports its
 * fitted size back through onTextSizeChanged, and new views start capped at the current value.
 */
package dalvitor.guns.movie.maker;

import java.util.HashSet;

public class TextSizeSynchronizer
    implements TextSizeListener
{

    private float maxSize;
    private HashSet<TextFitTextView> views;

    public TextSizeSynchronizer(float size)
    {
        views = new HashSet<TextFitTextView>();
        maxSize = size;
    }

    public void addTextView(TextFitTextView view)
    {
        views.add(view);
        view.setMaxSize(maxSize);
        view.setOnTextSizeListener(this);
    }

    // Shrinks every registered view to the smallest size any of them reported
    @Override
    public void onTextSizeChanged(float size)
    {
        // Example: with a cap of 24, a view reporting 18 sets every view to 18; a later report of
        // 20 or 18 changes nothing, which also ends any report the setTextSize calls below cause.
        if(size < maxSize)
        {
            maxSize = size;
            for(TextFitTextView view : views)
            {
                view.setMaxSize(size);
                view.setTextSize(maxSize);
            }

        }
    }
}
