/*
 * Both factors are rounded up to powers of two, so the larger one returned is a power of two as
 * well.
 */
package dalvitor.guns.movie.maker;

// Picks a power-of-two sample size limited both by the target width and by the byte budget.
class SampleSizeCalculator implements SampleSizeStrategy {
    final GalleryActivity activity;
    private final int targetWidth;
    private final float byteBudget;

    SampleSizeCalculator(GalleryActivity activity, int targetWidth, float byteBudget) {
        this.activity = activity;
        this.targetWidth = targetWidth;
        this.byteBudget = byteBudget;
    }

    private double log2(double num) {
        return Math.log(num) / Math.log(2.0d);
    }

    @Override
    public int computeSampleSize(int width, int height) {
        int sampleSizeByBudget = 1;
        // This uses integer division. Width 1000 with target 300 gives 3, which rounds up to 2^2 =
        // 4. A width below the target gives 0, whose log is negative infinity, so the factor
        // becomes 0 and is raised to 1.
        int sampleSizeByWidth = Math.max(1, (int) Math.pow(2.0d, Math.ceil(log2(width / this.targetWidth))));
        int bytes = (width * 4) * height;

        // At four bytes per pixel, 2000×1500 is 12,000,000 bytes; a budget of 1,000,000 gives sqrt
        // 12 ≈ 3.46, which rounds up to 4.
        int minScale = (int) Math.ceil(Math.sqrt(bytes / this.byteBudget));
        if (minScale > 1) {
            sampleSizeByBudget = (int) Math.pow(2.0d, Math.ceil(log2(minScale)));
        }
        return Math.max(sampleSizeByWidth, sampleSizeByBudget);
    }
}
