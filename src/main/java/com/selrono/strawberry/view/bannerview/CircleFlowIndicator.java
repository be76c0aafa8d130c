/*
 * Draws the banner's page dots and redraws whenever ViewFlow reports the current position and
 * count.
 */
package com.selrono.strawberry.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots; the current one is opaque white. */
public class CircleFlowIndicator extends View implements ViewFlow.FlowIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int position;
    private int count;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 3 dp converted to pixels.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onSwitched(int position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes what the parent offers; height defaults to two dot diameters (4 radii)
        // unless the spec forces another size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 4;
        // Centres the row: width 300, radius 3, gap 12 and 5 dots give x = (300 − 48) / 2 = 126,
        // so the centres run from 126 to 174; the other dots are half-transparent white.
        float x = (getWidth() - (count - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
