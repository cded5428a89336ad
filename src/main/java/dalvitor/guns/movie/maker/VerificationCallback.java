package dalvitor.guns.movie.maker;

public interface VerificationCallback {

    public abstract void onResult(VerificationResult verificationResult);

    public abstract void onProgress(String string, Integer numericProgress);

}
