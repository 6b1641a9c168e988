package com.bralemex.compassionuk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that stands upright: it is drawn turned by -90 degrees (minimum at the bottom), takes
 * touches along its height, and still reports every change to its OnSeekBarChangeListener.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the base SeekBar lays out its track along this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base bar is measured with the specs swapped, then the result is swapped back, e.g. a
        // measured 400x40 becomes 40x400.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning by -90 degrees moves the drawing above the view; shifting by the height brings
        // it back, so the track runs from bottom to top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept here because onTouchEvent does not call super and must report start and stop of
        // tracking itself.
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the thumb is placed from the (swapped) size: lay it out again for the new progress
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a parent, such as a scrolling container, from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                setProgress(progressAt(event.getY()));
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            // A cancel ends tracking without moving the thumb.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Returning true for every action of an enabled bar keeps the rest of the gesture coming
        // here.
        return true;
    }

    /** The progress at a height in the view: the maximum at the top, 0 at the bottom */
    private int progressAt(float y) {
        // turned by -90 degrees, the left padding lies at the bottom and the right one at the top
        int track = getHeight() - getPaddingLeft() - getPaddingRight();
        if (track <= 0) {
            // A view that is not laid out yet, or is filled by padding, keeps its progress and
            // never divides by zero.
            return getProgress();
        }
        float fromBottom = getHeight() - y - getPaddingLeft();
        // For example, with height 500, both paddings 20 and max 100, the track is 460; at y =
        // 250, fromBottom is 230, giving progress 50. Touches in the padding or outside the view
        // are clamped to 0..max.
        int progress = Math.round(getMax() * fromBottom / track);
        return Math.max(0, Math.min(getMax(), progress));
    }
}
