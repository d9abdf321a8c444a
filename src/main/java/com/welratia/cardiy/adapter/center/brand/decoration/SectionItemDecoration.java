/*
 * Draws a header band above the first item of each run of equal section names in a RecyclerView,
 * plus a sticky band at the top for the section of the topmost row. getItemOffsets reserves
 * mSectionHeight above each run's first item, onDraw paints the band and name into that gap, and
 * onDrawOver paints the sticky band after the children so it covers them. All three read sections
 * only through getSection(position), so positions must index mData in the adapter's order.
 */
package com.welratia.cardiy.adapter.center.brand.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.CarBrand;

import java.util.List;

/**
 * Draws a header above the first brand of each run of equal getSection values, plus a sticky
 * header for the section at the top. mData must hold the adapter's items in the same order (the
 * caller's list itself, so the hot row it adds later at 0 counts too). The other lists' section
 * decorations extend it with their own getSection(position).
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mBgPaint;
    private TextPaint mTextPaint;
    private Paint.FontMetrics mFontMetrics;
    private Rect mBounds;
    private int mSectionHeight;
    /**
     * Besides the default getSection, only its size is read here, to know whether a next item
     * exists.
     */
    private List<?> mData;

    public SectionItemDecoration(Context context, List<?> data) {
        mData = data;
        mBgPaint = new Paint();
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.cp_color_section_bg));

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.cp_section_text_size));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.cp_color_gray));

        mFontMetrics = new Paint.FontMetrics();
        mTextPaint.getFontMetrics(mFontMetrics);

        mBounds = new Rect();

        // Used both for the gap reserved above a run and for the height of every painted band.
        mSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.cp_section_height);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 is tested first because isFirstInGroup reads the item at pos - 1.
        if (position == 0 || isFirstInGroup(position)) { // 同一类最上面的View才绘制
            outRect.top = mSectionHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) continue;
            if (position == 0 || isFirstInGroup(position)) { // 同一类最上面的View才绘制
                // The band fills the gap getItemOffsets left, from mSectionHeight above the view's
                // top down to that top.
                float bottom = view.getTop();
                float top = view.getTop() - mSectionHeight;
                canvas.drawRect(left, top, right, bottom, mBgPaint);

                String name = getSection(position);
                mTextPaint.getTextBounds(name, 0, name.length(), mBounds); // 计算文字所在矩形，可以得到高宽
                // The baseline sits half the spare height above the band's bottom; with a 60px
                // band and 20px-high text, (60 - 20) >> 1 puts it 20px up.
                canvas.drawText(name, view.getPaddingLeft(),
                        bottom - ((mSectionHeight - mBounds.height()) >> 1), mTextPaint);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (parent.getChildCount() == 0) return;
        // Layout position of the first attached child, which is the row at the top of the list.
        int position = ((RecyclerView.LayoutParams) parent.getChildAt(0).getLayoutParams())
                .getViewLayoutPosition();
        if (position < 0) return;

        if (mData == null || mData.isEmpty()) return;

        String section = getSection(position);
        View itemView = parent.findViewHolderForLayoutPosition(position).itemView;

        boolean shouldOffset = false;
        // 处理下一个分组的View逐渐顶掉当前分组View的效果
        if (position < mData.size() - 1 && !TextUtils.equals(section, getSection(position + 1))
                && itemView.getHeight() + itemView.getTop() < mSectionHeight) {
            shouldOffset = true;
            canvas.save();
            canvas.translate(0, itemView.getHeight() + itemView.getTop() - mSectionHeight);
        }

        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mSectionHeight, mBgPaint);

        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        canvas.drawText(section, itemView.getPaddingLeft(), parent.getPaddingTop() + mSectionHeight -
                ((mSectionHeight - mBounds.height()) >> 1), mTextPaint);

        // Restores only when save was called, keeping save and restore paired.
        if (shouldOffset) canvas.restore();
    }

    private boolean isFirstInGroup(int pos) {
        String preName = getSection(pos - 1);
        String nowName = getSection(pos);
        // TextUtils.equals counts two null sections as equal, so items without a section form one
        // run.
        return !TextUtils.equals(preName, nowName);
    }

    protected String getSection(int position) {
        // The default cast needs CarBrand items; lists of other types rely on a subclass override.
        return ((CarBrand) mData.get(position)).getSection();
    }
}
