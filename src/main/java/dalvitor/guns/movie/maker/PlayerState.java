package dalvitor.guns.movie.maker;

/**
 * VideoPlayer's playback state carried across a configuration change: whether it was playing and
 * the position.
 */
class PlayerState
{
    boolean playing;
    int position;    
}
