package com.dalnedex.iasreader.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalnedex.iasreader.R;

/*******************************************************************************************************************
 * A TextView that draws its text rotated and shrinks the text size so that the text fits the view width.
 *
 * @see AppCompatTextView
 *******************************************************************************************************************/
public class RotateTextView extends AppCompatTextView {

    /**
     * Lower limit for fitTextToWidth; text is never shrunk below this size.
     */
    public static float minTextSize = 40.0f;    // minimum text size
    /**
     * Used as the starting size when the inherited text size is at or below minTextSize.
     */
    public static float defaultTextSize = 60f;  // text size used when the current size is not above the minimum

    public int      gravityMode              = 0;
    public int[]    textColors               = new int[]{ 255, 245, 245, 245 }; // default text color (ARGB)
    public int      rotation;
    public float    textSize;
    public float    lowerTextSize;
    public Paint    paint;


    /*** Constructor. */
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        initPaint();
        setTextColor(Color.argb(textColors[0], textColors[1], textColors[2], textColors[3]));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        // gravityMode is 0 at this point, so the else branch always runs and the rotation defaults
        // to 330 when no attribute is set.
        if (1 == gravityMode) {
            rotation = a.getDimensionPixelSize(0, 0);
            setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            rotation = a.getDimensionPixelSize(0, 330);
            setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        a.recycle();
    }


    /*** Initialization. */
    public final void initPaint() {
        paint = new Paint();
        // A copy of the view's paint, so trial sizes set during measuring do not change the drawn
        // text.
        paint.set(getPaint());

        textSize = getTextSize();
        // For example, an inherited 30px size is raised to 60px before fitting starts.
        if (textSize <= minTextSize) {
            textSize = defaultTextSize;
        }
        lowerTextSize = minTextSize;
    }


    /*******************************************************************************************************************
     * Shrinks the text size until the text fits into the given width, but not below the minimum size.
     *
     * @param text
     * @param textViewWidth
     *******************************************************************************************************************/
    public final void fitTextToWidth(String text, int textViewWidth) {
        // A zero or negative width means the view is not laid out yet; fitting then would shrink
        // the text to the minimum.
        if (textViewWidth <= 0)     // if view is not laid out yet
            return;

        int availableWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
        float trySize = textSize;
        paint.setTextSize(trySize);
        // Steps down 1px at a time. For example, starting at 60 with a minimum of 40, it stops at
        // the first size whose text fits, or at 40.
        while ((trySize > lowerTextSize) && (paint.measureText(text) > availableWidth)) {
            trySize -= 1;
            if (trySize <= lowerTextSize) {
                trySize = lowerTextSize;
                break;
            }
            paint.setTextSize(trySize);
        }
        // Pixel units, so the size is applied exactly as measured and not scaled again by density.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }


    /*******************************************************************************************************************
     * Draws the text rotated around the center of the view.
     *******************************************************************************************************************/
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Rotate the canvas
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // Rotation is around the view center, so the text turns in place.
        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }


    /** Keeps the measured width and takes the height from the given height spec. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int nWidth  = getMeasuredWidth(); // get width after onMeasure has been called
        // The raw height spec, including its mode bits, is passed as the measured height.
        setMeasuredDimension(nWidth, heightMeasureSpec);
    }


    /*** Called when the view size is changed. */
    @Override
    public void onSizeChanged(int nWidth, int h, int oldw, int oldh) {
        // Text is fitted again only when the width changes; a change in height alone does not
        // resize it.
        if (nWidth != oldw) {
            fitTextToWidth(this.getText().toString(), nWidth);
        }
    }


    /**
     * called when text is changed.
     */
    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        fitTextToWidth(text.toString(), getWidth());
    }


    /*** Sets the text. */
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
