/*
 * A level bar view that draws eight equal-width segment bitmaps in one row. The first lit segments
 * are orange, later lit ones are red, and the rest are gray. setValue stores how many segments are
 * lit and triggers a redraw. onMeasure asks for room for all eight segments plus padding, unless
 * the layout forces or caps the size.
 */
package com.eldalix.android.babymonitoralarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldalix.android.babymonitoralarm.trial.R;

/**
 * Pasek poziomu glosnosci, rysowany z 8 segmentow.
 * 
 */
public final class Noisemeter extends View {
	/** obrazek czerwonego segmentu*/
	private Bitmap redBitmap;
	/** obrazek szarego segmentu*/
	private Bitmap grayBitmap;
	/** obrazek pomaranczowego segmentu*/
	private Bitmap orangeBitmap;
	/** wysokosc segmentu w px*/
	int bitmapHeight;
	/** szerokosc segmentu w px*/
	int bitmapWidth;
	/** liczba zapalonych segmentow*/
	int value = 0;
	/** obiekt Paint*/
	Paint paint;

	/**
	 * Konstruktor
	 * @param context
	 */
	public Noisemeter(final Context context) {
		super(context);
		// Both constructors call init, so the bitmaps and segment size exist before the first
		// measure or draw.
		init(context);
	}

	/**
	 * Konstruktor
	 * @param context
	 * @param attrs
	 */
	public Noisemeter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * metoda okreslajaca szerokosc
	 * 
	 * @param measureSpec
	 */
	private int measureWidth(int measureSpec) {
		int preferred = 0;
		int specWidth = 0;
		int specMode =0;
        int size = 0;

		specMode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);

        // Eight segments side by side plus horizontal padding; for example, 20 px segments with 4
        // px padding on each side give 168.
        preferred = bitmapWidth*8 +this.getPaddingLeft()+this.getPaddingRight();

		// With EXACTLY the layout's width wins even when it is narrower than eight segments, and
		// segments beyond it are cut off.
		if(specMode == MeasureSpec.EXACTLY){
			// wymiar narzuca layout_width
			specWidth = size;
		}
		else
		{
			specWidth = preferred;
			// AT_MOST caps the preferred width at the available size, while UNSPECIFIED keeps the
			// full preferred width.
			if(specMode == MeasureSpec.AT_MOST)			
			{
				specWidth = Math.min(specWidth, size);
			}
		
		}

		return specWidth;
	}

	/**
	 * Wczytanie obrazkow segmentow
	 * @param context
	 */
	private void init(Context context) {
		grayBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.noisemeter_gray);
		orangeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.noisemeter_orange);
		redBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.noisemeter_red);

		// Segment size is read from the gray bitmap only, and the orange and red bitmaps are drawn
		// at the same step.
		bitmapHeight = grayBitmap.getHeight();
		bitmapWidth = grayBitmap.getWidth();
		paint = new Paint();
	}

	/**
	 *  metoda okreslajaca wysokosc 
	 * 
	 * @param measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int preferred = 0;
		int specHeight = 0;
		int specMode = 0;
        int size = 0;

		specMode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);
		

        // One segment row plus vertical padding.
        preferred = bitmapHeight+
                this.getPaddingTop()+this.getPaddingBottom();
		
		if(specMode == MeasureSpec.EXACTLY){
			specHeight = size;
		}
		else
		{
			specHeight = preferred;
			if(specMode == MeasureSpec.AT_MOST){
				specHeight = Math.min(specHeight, size);
			}
		
		}

		return specHeight;
	}

	/**
	 * przerysowanie widoku
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.save();

		// For value 5, indices 0 to 2 are orange, 3 and 4 are red, and 5 to 7 are gray by the next
		// loop.
		for (int i = 0; i < value; ++i) {
			if (i < 3) {
				// Each segment sits at x = bitmapWidth * i from the view's left edge and at y = 0,
				// so padding affects only the measured size.
				canvas.drawBitmap(orangeBitmap, bitmapWidth * i, 0, paint);
			} else {
				canvas.drawBitmap(redBitmap, bitmapWidth * i, 0, paint);
			}
		}
		for (int i = value; i < 8; ++i) {
			canvas.drawBitmap(grayBitmap, bitmapWidth * i, 0, paint);
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * Ustawienie wartosci
	 * 
	 * @param val
	 */
	public void setValue(final int val) {
		// Values above 8 become 8, and no lower bound is applied; invalidate schedules onDraw with
		// the new count.
		this.value = val > 8 ? 8 : val;
		invalidate();
	}
}
