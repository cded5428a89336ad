/*
 * Serializable holder of chooser state; startFrame and endFrame are boxed, so they may be null.
 */
package dalvitor.guns.movie.maker;

import java.io.Serializable;

class ChooserState implements Serializable {
    int index;
    Integer startFrame;
    Integer endFrame;
    int count;
    boolean enabled;
    int total;

    ChooserState() {
    }
}
