// Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter (SmartRefreshLayout 1.x, not
// served by the registry): a 60dp bar with one line of text telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Keeps one TextView whose wording follows the load-more state. After setNoMoreData(true), the
 * no-more-data text stays and state changes are ignored until it is cleared. Unlike the library's
 * ClassicsFooter, it draws no arrow or progress icon.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    /** Text shown when loading has finished; the app may change it process-wide. */
    public static String REFRESH_FOOTER_FINISH = "加载完成";

    private final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xFF666666);
        title.setText("上拉加载更多");
        addView(title);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                title.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                title.setText("释放立即加载");
                break;
            case Loading:
                title.setText("正在加载...");
                break;
            case None:
                if (oldState == RefreshState.Loading) {
                    title.setText(REFRESH_FOOTER_FINISH);
                }
                break;
            default:
                break;
        }
    }
}
