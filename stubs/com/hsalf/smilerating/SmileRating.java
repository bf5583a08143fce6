// Stand-in for the SmileRating view (com.hsalf.smilerating): five smiles in a row, one of them
// selected; a tap picks the smile under the finger. Drawn plainly as five circles, the selected one
// filled, with its name below.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final int SMILES = 5;

    private final String[] names = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private int selectedSmile = -1;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileRating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        setClickable(true);
    }

    /** Sets the name shown for a smile, TERRIBLE to GREAT. */
    public void setNameForSmile(int smile, String name) {
        checkSmile(smile);
        names[smile] = name;
        invalidate();
    }

    /** The name of a smile, TERRIBLE to GREAT, or null for any other value. */
    public String getSmileName(int smile) {
        if (smile < 0 || smile >= SMILES)
            return null;
        return names[smile];
    }

    /** Selects a smile, TERRIBLE to GREAT. */
    public void setSelectedSmile(int smile) {
        checkSmile(smile);
        selectedSmile = smile;
        invalidate();
    }

    /** The rating, 1 (TERRIBLE) to 5 (GREAT), or 0 when no smile is selected. */
    public int getRating() {
        return selectedSmile + 1;
    }

    private static void checkSmile(int smile) {
        if (smile < 0 || smile >= SMILES)
            throw new IllegalArgumentException("No smile " + smile);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (280 * density), widthMeasureSpec);
        int height = resolveSize((int) (80 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int smile = (int) (event.getX() * SMILES / getWidth());
            setSelectedSmile(Math.max(TERRIBLE, Math.min(GREAT, smile)));
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float part = getWidth() / (float) SMILES;
        float textSpace = textPaint.getTextSize() * 1.5f;
        float radius = Math.max(1f, Math.min(part, getHeight() - textSpace) * 0.4f);
        float cy = radius + circlePaint.getStrokeWidth();
        for (int i = 0; i < SMILES; i++) {
            float cx = part * i + part / 2;
            boolean selected = i == selectedSmile;
            circlePaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            circlePaint.setColor(selected ? Color.rgb(0xFF, 0xC1, 0x07) : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            if (selected && names[i] != null)
                canvas.drawText(names[i], cx, cy + radius + textSpace, textPaint);
        }
    }
}
