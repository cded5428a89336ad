/*
 * Unchecked error whose message carries a failed overlay part's exit status.
 */
package dalvitor.guns.movie.maker;

class OverlayExitException extends RuntimeException {
    public OverlayExitException(int status) {
        super("ExitCode=" + status);
    }
}
