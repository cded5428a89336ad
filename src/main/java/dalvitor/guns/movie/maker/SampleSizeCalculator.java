package dalvitor.guns.movie.maker;

// Picks a power-of-two sample size limited both by the target width and by the pixel budget.
class SampleSizeCalculator implements SampleSizeStrategy {
    final GalleryActivity activity;
    private final int divisor;
    private final float pixelBudget;

    SampleSizeCalculator(GalleryActivity activity, int divisor, float pixelBudget) {
        this.activity = activity;
        this.divisor = divisor;
        this.pixelBudget = pixelBudget;
    }

    private double log2(double num) {
        return Math.log(num) / Math.log(2.0d);
    }

    @Override
    public int computeSampleSize(int width, int height) {
        int subSampleSizeBySize = 1;
        int subSampleSizeByBudget = Math.max(1, (int) Math.pow(2.0d, Math.ceil(log2((double) (width / this.divisor)))));
        int samples = (width * 4) * height;

        int approxLimit = (int) Math.ceil(Math.sqrt(samples / this.pixelBudget));
        if (approxLimit > 1) {
            subSampleSizeBySize = (int) Math.pow(2.0d, Math.ceil(log2((double) approxLimit)));
        }
        int subSampleSizeByPixels = Math.max(subSampleSizeByBudget, subSampleSizeBySize);
        return subSampleSizeByPixels;
    }
}
