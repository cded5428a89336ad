package dalvitor.guns.movie.maker;

import java.util.HashSet;
import java.util.Iterator;

public class TextSizeSynchronizer
    implements TextSizeListener
{

    private float maxSize;
    private HashSet views;

    public TextSizeSynchronizer(float size)
    {
        views = new HashSet();
        maxSize = size;
    }

    public void addTextView(TextFitTextView textfittextview)
    {
        views.add(textfittextview);
        textfittextview.setMaxSize(maxSize);
        textfittextview.setOnTextSizeListener(this);
    }

    // Shrinks every registered view to the smallest size any of them reported
    @Override
    public void onTextSizeChanged(float size)
    {
        if(size < maxSize)
        {
            maxSize = size;
            TextFitTextView textfittextview;
            for(Iterator iterator = views.iterator(); iterator.hasNext(); textfittextview.setTextSize(maxSize))
            {
                textfittextview = (TextFitTextView)iterator.next();
                textfittextview.setMaxSize(size);
            }

        }
    }
}
