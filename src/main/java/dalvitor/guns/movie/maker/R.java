package dalvitor.guns.movie.maker;

public final class R {
}
