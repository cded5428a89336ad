/*
 * Contract for a cancellable key check whose progress and result go to a VerificationCallback.
 */
package dalvitor.guns.movie.maker;

public interface KeyVerifier {

    public abstract void startVerification();

    public abstract void setCallback(VerificationCallback veriifcationCallback);

    public abstract void cancelVerification(boolean interruptRunning);

}
