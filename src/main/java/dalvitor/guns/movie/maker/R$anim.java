package dalvitor.guns.movie.maker;

/**
 * Type byte 0x04 holds animations, and grow is its only entry, at index 0.
 */
public final class R$anim {
		public static final int grow=0x7f040000;
	}
