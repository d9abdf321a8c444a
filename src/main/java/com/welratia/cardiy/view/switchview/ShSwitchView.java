/*
 * Draws a pill-shaped track in the on or off color with a white knob at its right or left end. The
 * click listener set in the constructor toggles the state, redraws and calls the listener, and
 * does nothing while the view is disabled. setOn only stores and redraws, without calling the
 * listener. onMeasure asks for 50 by 30 dp unless the parent fixes the size.
 */
package com.welratia.cardiy.view.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

/**
 * On/off switch: a rounded track with a round knob, right and colored when on. A tap (while
 * enabled) toggles it and tells the OnSwitchStateChangeListener; setOn changes it silently.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps reach the click listener set below.
        setClickable(true);
        setOnClickListener(v -> {
            if (!isEnabled()) {
                return;
            }
            on = !on;
            invalidate();
            if (onSwitchStateChangeListener != null) {
                onSwitchStateChangeListener.onSwitchStateChange(on);
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        onSwitchStateChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(50 * density), widthMeasureSpec),
                resolveSize(Math.round(30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // Gap between knob and track edge, a twentieth of the height but at least 1 px: at 60 px
        // height the knob radius is 30 - 3 = 27 px.
        float border = Math.max(1, height / 20);

        paint.setColor(ContextCompat.getColor(getContext(),
                on ? R.color.widget_switch_on : R.color.widget_switch_off));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob's center sits one radius in from the chosen end, so it fits that end's curve;
        // it jumps there on the next redraw, with no animation.
        float knobX = on ? width - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(knobX, radius, radius - border, paint);
    }
}
