/*
 * Rotation choices, each carrying a transpose code: -1 for NONE, otherwise 0 to 3.
 */
package dalvitor.guns.movie.maker;

public enum Rotation {
    NONE(-1),
    CCLOCK_FLIP(0),
    CLOCK(1),
    CCLOCK(2),
    CLOCK_FLIP(3);

    public final int transpose;

    Rotation(int transpose) {
        this.transpose = transpose;
    }
}
