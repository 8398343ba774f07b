/*
 * Draws text one character at a time in fixed-width cells, painting each glyph twice: first with
 * an outlining stroke paint, then with a fill paint on top. Measuring and drawing use the same
 * cell widths, taken from the bounds of '4' and ':' plus the stroke width, so the drawn text fits
 * the width onMeasure reports. Height comes from the bounds of '0' plus padding and two stroke
 * widths.
 */
package com.eldalix.android.babymonitoralarm.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

/**
 * Text view that draws each character with an outline and a fill.
 */
public class DisplayText extends TextView {
    /**
     * Computed once from DeviceUtils.dpToPx(context, 3); used as the stroke paint width and added
     * to every cell width.
     */
    private int strokeWidth;
    Paint strokePaint;
    Paint fillPaint;

    public DisplayText(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = DeviceUtils.dpToPx(context, 3);

        // Both paints copy alignment, text size and typeface from TextView here, after super has
        // applied the XML attributes; a later setTextSize or setTypeface does not reach them.
        strokePaint = new Paint();
        strokePaint.setARGB(255, 255, 212, 0);
        strokePaint.setTextAlign(getPaint().getTextAlign());
        strokePaint.setTextSize(getTextSize());
        strokePaint.setTypeface(getTypeface());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        // fillPaint keeps Paint's default FILL style, so it paints solid glyphs over the inner
        // part of the outline.
        fillPaint = new Paint();
        fillPaint.setARGB(255,254, 93, 3);
        fillPaint.setTextAlign(getPaint().getTextAlign());
        fillPaint.setTextSize(getTextSize());
        fillPaint.setTypeface(getTypeface());
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
    }

    /**
     * The width uses fixed character cells. A ':' takes the colon glyph width, and every other
     * character takes the width of '4'; each cell also adds the stroke width. For example, "12:30"
     * is four digit cells plus one colon cell, plus the padding. AT_MOST caps the result, and
     * EXACTLY takes the size the parent gives.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);


        Rect bounds = new Rect();

        strokePaint.getTextBounds("4", 0, 1, bounds);

        int numWidth = bounds.right + strokeWidth;

        String text = getText().toString();

        strokePaint.getTextBounds(":", 0, 1, bounds);
        int colonWidth = bounds.right + strokeWidth;

        for (int i = 0; i< getText().length(); ++i) {
            String val = text.substring(i, i + 1);
            if (val.equals(":")) {
                result += colonWidth;
            } else {
                result += numWidth;
            }
        }

        result += getPaddingLeft() + getPaddingRight();

        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    /**
     * EXACTLY takes the parent's size; otherwise the height is the '0' glyph's bounds height plus
     * vertical padding plus two stroke widths, capped by AT_MOST. Example: bounds top -40 and
     * bottom 0, padding 4 and 4, stroke 6 give 40 + 8 + 12 = 60.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);


        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;

        } else {

            Rect bounds = new Rect();

            strokePaint.getTextBounds("0", 0, 1, bounds);

            float textHeight = -bounds.top + bounds.bottom;

            result = (int) (textHeight + getPaddingTop() + getPaddingBottom() + (strokeWidth * 2));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();

        strokePaint.getTextBounds("4", 0, 1, bounds);

        int numWidth = bounds.right + strokeWidth;

        strokePaint.getTextBounds(":", 0, 1, bounds);
        int colonWidth = bounds.right + strokeWidth;

        int xPos = getPaddingLeft();
        // The baseline sits at the bottom padding edge, so any part of a glyph below the baseline
        // falls into the padding.
        int yPos = getHeight() - getPaddingBottom();

        String text = getText().toString();

        for (int i = 0; i< text.length(); ++i) {
            String val = text.substring(i, i + 1);
            // The stroke goes first so the fill drawn at the same spot covers its inner half,
            // leaving only the outer outline visible.
            canvas.drawText(val, xPos, yPos, strokePaint);
            canvas.drawText(val, xPos, yPos, fillPaint);

            // Advances by the same cell widths measureWidth sums, keeping drawing and measuring in
            // step.
            if (val.equals(":")) {
                xPos += colonWidth;
            } else {
                xPos += numWidth;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Requests a redraw because onDraw paints the text itself from getText().
        invalidate();
    }

}
