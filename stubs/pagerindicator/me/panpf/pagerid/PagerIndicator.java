// Stand-in for me.panpf.pagerid.PagerIndicator (pager-indicator library, not served by the registry):
// a horizontally scrolling tab strip over an androidx ViewPager.
package me.panpf.pagerid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab views live in one inner ViewGroup: the child given in the layout, or a horizontal
 * LinearLayout made here. Tab i stands for page i; the selected tab is marked with setSelected
 * (layouts give tabs selector colors), and a click on a tab selects its page.
 */
public class PagerIndicator extends HorizontalScrollView {

    public interface TabViewFactory {
        /** Adds the tab views to tabsGroup. */
        void addTabs(ViewGroup tabsGroup, int currentPosition);
    }

    public interface OnClickTabListener {
        void onClickTab(View tab, int position);
    }

    private ViewPager viewPager;
    private TabViewFactory tabViewFactory;
    private OnClickTabListener onClickTabListener;
    private int currentPosition;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        currentPosition = viewPager.getCurrentItem();
        ViewGroup group = getTabsGroup();
        if (group.getChildCount() == 0 || tabViewFactory != null) {
            reset();
        } else {
            bindTabs();
        }
    }

    /** Rebuilds the tabs: with a factory it makes them anew, else it takes the tab views present
     *  (or one title tab per page when there are none). */
    public void reset() {
        ViewGroup group = getTabsGroup();
        if (tabViewFactory != null) {
            group.removeAllViews();
            tabViewFactory.addTabs(group, currentPosition);
        } else if (group.getChildCount() == 0 && viewPager != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                group.addView(makeTitleTab(adapter.getPageTitle(i)));
            }
        }
        bindTabs();
    }

    public void setTabViewFactory(TabViewFactory tabViewFactory) {
        this.tabViewFactory = tabViewFactory;
        reset();
    }

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }

    private ViewGroup getTabsGroup() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            return (ViewGroup) getChildAt(0);
        }
        LinearLayout group = new LinearLayout(getContext());
        group.setOrientation(LinearLayout.HORIZONTAL);
        addView(group, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return group;
    }

    private View makeTitleTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    private void bindTabs() {
        ViewGroup group = getTabsGroup();
        for (int i = 0; i < group.getChildCount(); i++) {
            final int position = i;
            group.getChildAt(i).setOnClickListener(v -> {
                if (viewPager != null && viewPager.getAdapter() != null
                        && position < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(position);
                } else {
                    select(position);
                }
                if (onClickTabListener != null) {
                    onClickTabListener.onClickTab(v, position);
                }
            });
        }
        select(currentPosition);
    }

    private void select(int position) {
        currentPosition = position;
        ViewGroup group = getTabsGroup();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(i == position);
        }
        if (position < group.getChildCount()) {
            final View tab = group.getChildAt(position);
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }
}
