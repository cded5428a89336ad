/*
 * TextView that picks the largest text size, in 1 sp steps down from a maximum, at which its text
 * fits within its padded height, 95% of its padded width and a line limit. fitText runs whenever
 * the text or the view size changes, measures each candidate with a StaticLayout, and reports any
 * size other than the maximum to an optional listener.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextFitTextView extends TextView {
    /**
     * Upper bound in sp; setMaxSize affects later fits only.
     */
    private float maxTextSize = 50;
    private int maxLines = 100;
    private TextSizeListener sizeListener;

    public TextFitTextView(Context context) {
        super(context);
    }

    public TextFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxSize(float maxSize) {
        this.maxTextSize = maxSize;
    }

    public void setOnTextSizeListener(TextSizeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Set the lines of text in this TextView to be limited to the specified
     * count.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Only fitText reads this; TextView.setMaxLines is not called, so the view's own line
        // limit is unchanged.
        this.maxLines = maxLines;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitText(this, maxTextSize);
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fitText(this, maxTextSize);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void fitText(TextView text, float maxSize) {
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Leaves a 5% margin of the padded width.
        int availableWidth = (int) (0.95f * (getWidth() - getPaddingLeft() - getPaddingRight()));

        // Before layout the height is 0, so fitting waits for onSizeChanged.
        if (availableHeight <= 0)
            return;

        TextPaint testPaint = new TextPaint();
        testPaint.setTypeface(getTypeface());
        // Starts one above the maximum so the first decrement tries the maximum itself. Example: a
        // maximum of 50 in a 100 px tall view tries 50, 49 and so on until the layout is at most
        // 100 px high and within maxLines.
        float size = maxSize + 1;
        while (true) {
            // A size of 1 or less ends the search once it has been tried, even if the text still
            // does not fit.
            if (size <= 1.0f)
                    break;
            size--;
            // Converts sp to pixels for measuring, the same unit conversion
            // TextView.setTextSize(float) applies.
            testPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
            Layout layout = new StaticLayout(getText(), testPaint, availableWidth, Layout.Alignment.ALIGN_CENTER,
                     1.0F, 0.0F, true);

            int lines = layout.getLineCount();
            int height = layout.getHeight();
            if ((height <= availableHeight) && (lines <= maxLines)) {
                break;
             }
        }

        text.setTextSize(size);
        // Only shrunk sizes reach the listener; text that fits at the maximum gives no callback.
        if ((sizeListener != null) && (size != maxSize)) {
            sizeListener.onTextSizeChanged(size);
        }
    }
}
