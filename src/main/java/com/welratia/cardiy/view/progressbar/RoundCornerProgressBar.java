/*
 * Draws a horizontal bar inside the padding: first a full-width rounded track, then a rounded fill
 * whose width follows progress / max. setMax and setProgress only store the value and invalidate,
 * so the next onDraw reads both; neither setter range-checks, as onDraw clamps the ratio.
 */
package com.welratia.cardiy.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

/**
 * A horizontal progress bar with fully rounded ends: the track in widget_progress_bg, the
 * filled part in widget_progress_fg, filled to progress / max.
 */
public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Defaults to 100, so progress alone reads as a percentage until setMax is called.
     */
    private float max = 100;
    private float progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so the ends of both rounded rects are full semicircles.
        float radius = (bottom - top) / 2;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.widget_progress_bg));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Clamped to 0..1, and 0 when max is zero or negative so nothing divides by zero: progress
        // 150 with max 100 gives 1, a full bar, and progress -5 gives 0.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / max));
        // At ratio 0 no fill is drawn at all, because the minimum width below would otherwise
        // always show a round dot.
        if (ratio > 0) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.widget_progress_fg));
            // The filled part is never narrower than its height, so its rounded ends stay whole.
            rect.set(left, top, Math.max(left + 2 * radius, left + (right - left) * ratio), bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
