/*
 * Unchecked error whose message carries a failed concat step's exit status.
 */
package dalvitor.guns.movie.maker;

class ConcatExitException extends RuntimeException {
	public ConcatExitException(int status) {
		super("ExitCode=" + status);
	}
}
