// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator the app only shows and
// hides through setVisibility. Drawn plainly as three still dots.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float part = getWidth() / 3f;
        float radius = Math.min(part, getHeight()) * 0.3f;
        // The three dots never move, while the library animates the indicator named by its
        // indicatorName attribute.
        for (int i = 0; i < 3; i++)
            canvas.drawCircle(part * i + part / 2, getHeight() / 2f, radius, dotPaint);
    }
}
