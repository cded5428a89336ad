/*
 * Receives progress as a message and a number, then the final TaskResult.
 */
package dalvitor.guns.movie.maker;

public interface VerificationCallback {

    public abstract void onResult(TaskResult verificationResult);

    public abstract void onProgress(String message, Integer progress);

}
