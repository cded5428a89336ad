package dalvitor.guns.movie.maker;

/**
 * Mutable holder whose flag and count start as false and zero.
 */
class PlayerState
{
    boolean flag;
    int count;    
}
