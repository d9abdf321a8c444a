package com.welratia.cardiy.view.gouwuche;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shopping-cart panel that slides up from the bottom. Child 0 is the dim background
 * (gwc_background), child 1 the cart panel (holding gwc_desc); further children are left alone.
 * It starts minimized: background and panel hidden. A tap on the background minimizes it.
 */
public class GouWuCheLayout extends FrameLayout {

    private static final int DURATION = 200;

    private boolean bottom = true;

    public GouWuCheLayout(Context context) {
        super(context);
    }

    public GouWuCheLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GouWuCheLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(GONE);
        getChildAt(0).setOnClickListener(v -> minimize());
        getChildAt(1).setVisibility(GONE);
    }

    /** True while the panel is down (hidden). */
    public boolean isBottom() {
        return bottom;
    }

    /** Slides the panel up and shows the background. */
    public void maximize() {
        if (getChildCount() < 2) {
            return;
        }
        bottom = false;
        final View panel = getChildAt(1);
        getChildAt(0).setVisibility(VISIBLE);
        panel.animate().cancel();
        panel.setVisibility(VISIBLE);
        panel.setTranslationY(panel.getHeight() > 0 ? panel.getHeight() : getHeight());
        panel.animate().translationY(0).setDuration(DURATION).start();
    }

    /** Slides the panel down and hides it with the background. */
    public void minimize() {
        if (getChildCount() < 2) {
            return;
        }
        bottom = true;
        final View panel = getChildAt(1);
        getChildAt(0).setVisibility(GONE);
        panel.animate().cancel();
        panel.animate().translationY(panel.getHeight()).setDuration(DURATION).withEndAction(() -> {
            if (bottom) {
                panel.setVisibility(GONE);
                panel.setTranslationY(0);
            }
        }).start();
    }
}
