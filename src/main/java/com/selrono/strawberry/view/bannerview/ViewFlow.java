package com.selrono.strawberry.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter view at a time; a horizontal swipe moves to the next or previous position.
 * The indicator gets the position modulo the side buffer (the real image count).
 */
public class ViewFlow extends FrameLayout {
    public interface FlowIndicator {
        void onSwitched(int position, int count);
    }

    private Adapter adapter;
    private FlowIndicator indicator;
    private int sideBuffer = 1;
    private int position;
    private float downX;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelection(0);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        setSelection(position);
    }

    /** Auto flow is never started, so the span is not used. */
    public void setTimeSpan(long timeSpan) {
    }

    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        this.position = position;
        removeAllViews();
        addView(adapter.getView(position, null, this));
        if (indicator != null && sideBuffer > 0) {
            indicator.onSwitched(position % sideBuffer, sideBuffer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 6f) {
                setSelection(position + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
