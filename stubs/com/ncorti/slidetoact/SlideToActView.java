// Stand-in for SlideToActView (com.ncorti.slidetoact): a track with a knob; dragging the knob from
// the start to the end of the track fires the slide-complete listener once. Drawn plainly.
package com.ncorti.slidetoact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideToActView extends View {

    /** Told when the knob has been dragged to the end. */
    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToActView view);
    }

    /** A drag must start within this share of the width and end beyond END_SHARE of it. */
    private static final float START_SHARE = 0.25f;
    private static final float END_SHARE = 0.9f;

    private OnSlideCompleteListener onSlideCompleteListener;
    private boolean dragging;
    private boolean completed;
    private float knobX;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideToActView(Context context) {
        this(context, null);
    }

    public SlideToActView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        knobPaint.setColor(Color.WHITE);
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        onSlideCompleteListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (280 * density), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a slide completes, this stub ignores every later touch, and it has no resetSlider,
        // which the library offers to make the view usable again.
        if (!isEnabled() || completed || getWidth() == 0)
            return false;
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = x <= getWidth() * START_SHARE;
                if (dragging) {
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    knobX = x;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobX = x;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!dragging)
                    return false;
                dragging = false;
                if (x >= getWidth() * END_SHARE) {
                    completed = true;
                    knobX = getWidth();
                    invalidate();
                    // The knob snaps to the end and the listener is called at once, while the
                    // library first plays its completion animation and calls the listener when
                    // that ends.
                    if (onSlideCompleteListener != null)
                        onSlideCompleteListener.onSlideComplete(this);
                } else {
                    knobX = 0;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                knobX = 0;
                invalidate();
                return true;
            default:
                return dragging;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        // Only the track and the knob are drawn, with no text or icon, both of which the library's
        // view shows.
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float knobSize = height * 0.8f;
        float inset = (height - knobSize) / 2f;
        float left = Math.max(inset, Math.min(getWidth() - knobSize - inset, knobX - knobSize / 2f));
        rect.set(left, inset, left + knobSize, inset + knobSize);
        canvas.drawRoundRect(rect, knobSize / 2f, knobSize / 2f, knobPaint);
    }
}
