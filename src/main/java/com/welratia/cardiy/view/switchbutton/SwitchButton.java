/*
 * Lays out texts side by side in equal segments. setTextArray only stores the array, and
 * notifyDataSetChange copies it into the drawn texts and asks for a new measure, so both are
 * needed, in that order. onMeasure sizes every segment to the widest text plus padding, and onDraw
 * draws an outline, dividers, the filled checked segment and the texts. An ACTION_UP picks the
 * segment under the finger and calls the listener only when it differs from the checked one.
 */
package com.welratia.cardiy.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

/**
 * Segmented switch: one segment per text, the checked one filled. A tap on another segment
 * checks it and tells the OnChangeListener; setCheckedPosition checks silently.
 */
public class SwitchButton extends View {

    public interface OnChangeListener {
        void onChange(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * What setTextArray last stored; nothing of it is shown until notifyDataSetChange copies it
     * into texts.
     */
    private String[] textArray = new String[0];
    /**
     * The texts that are measured, drawn and hit-tested; a copy, so later changes to the caller's
     * array show only after the next notifyDataSetChange.
     */
    private String[] texts = new String[0];
    /**
     * Starts at 0, the first segment; a value outside 0..texts.length-1 leaves every segment
     * unfilled, as onDraw checks the range.
     */
    private int checkedPosition;
    private OnChangeListener onChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Takes effect with notifyDataSetChange. */
    public void setTextArray(String[] textArray) {
        this.textArray = textArray;
    }

    public void notifyDataSetChange() {
        texts = textArray == null ? new String[0] : textArray.clone();
        requestLayout();
        invalidate();
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text height plus 8dp above and below.
        int height = (int) (fm.descent - fm.ascent) + dp(16);
        float width = 0;
        for (String text : texts) {
            width = Math.max(width, paint.measureText(text));
        }
        // Every segment is as wide as the widest text plus 12dp each side: widest 40 px at density
        // 2 gives (40 + 48) * 3 = 264 px for three texts. resolveSize lets an exact or smaller
        // size from the parent win.
        int wantedWidth = (int) ((width + dp(24)) * texts.length);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts.length == 0) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), R.color.widget_switch_on);
        float stroke = dp(1);
        float radius = dp(4);
        float segment = (float) getWidth() / texts.length;

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke, because a stroke is centered on its path and would otherwise
        // be cut at the view's edges.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
        for (int i = 1; i < texts.length; i++) {
            canvas.drawLine(segment * i, 0, segment * i, getHeight(), paint);
        }

        paint.setStyle(Paint.Style.FILL);
        if (checkedPosition >= 0 && checkedPosition < texts.length) {
            rect.set(segment * checkedPosition, 0, segment * (checkedPosition + 1), getHeight());
            canvas.drawRect(rect, paint);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            // White on the filled segment, which has the outline's color, and the outline color on
            // the others.
            paint.setColor(i == checkedPosition ? 0xFFFFFFFF : color);
            canvas.drawText(texts[i], segment * i + segment / 2, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Segment under the finger, clamped to the range: x 200 in a 300 px view with three
            // texts gives 2.
            int position = (int) (event.getX() / ((float) getWidth() / texts.length));
            position = Math.max(0, Math.min(texts.length - 1, position));
            // Runs on every tap, also on the segment already checked, so an OnClickListener sees
            // each one.
            performClick();
            if (position != checkedPosition) {
                setCheckedPosition(position);
                if (onChangeListener != null) {
                    onChangeListener.onChange(position);
                }
            }
        }
        // True for down and move too, so the gesture's ACTION_UP reaches this view.
        return true;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
