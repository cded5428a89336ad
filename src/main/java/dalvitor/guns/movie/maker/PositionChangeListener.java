/*
 * Callback that receives a new x, y position as floats.
 */
package dalvitor.guns.movie.maker;

public interface PositionChangeListener {

    public void onPositionChanged(float x, float y);
}
