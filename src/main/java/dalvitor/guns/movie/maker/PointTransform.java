/*
 * Final-field bundle of a point, an integer rotation and a boxed scale that may be null.
 */
package dalvitor.guns.movie.maker;

import android.graphics.Point;

public class PointTransform {

    public final Point point;
    public final int rotation;
    public final Float scale;

    public PointTransform(Point point, int rotation, Float scale) {
        this.point = point;
        this.rotation = rotation;
        this.scale = scale;
    }

}
