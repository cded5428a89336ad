/*
 * Callback through which a view reports the text size it now uses.
 */
package dalvitor.guns.movie.maker;

public interface TextSizeListener
{

    public abstract void onTextSizeChanged(float size);
}
