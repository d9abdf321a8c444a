// Stand-in for the BGAPhotoPicker library's BGASortableNinePhotoLayout: shows the chosen photos as
// thumbnails, each with a delete mark, plus an add cell while fewer than the maximum are shown; taps
// go to its delegate. Items are not reordered by dragging here.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;

import java.util.ArrayList;

public class BGASortableNinePhotoLayout extends BGAGridLayout {
    /**
     * The limit is fixed at nine in this stub; the library's layout lets it be changed with
     * setMaxItemCount or an XML attribute.
     */
    private static final int MAX_ITEM_COUNT = 9;
    private static final int THUMBNAIL_SIZE = 240;
    private ArrayList<String> mData = new ArrayList<>();
    private Delegate mDelegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows photos and keeps the list itself, so removeItem also takes the photo out of the
     * caller's list.
     */
    public void setData(ArrayList<String> photos) {
        mData = photos;
        refresh();
    }

    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    public void removeItem(int position) {
        mData.remove(position);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView photoIv = new ImageView(getContext());
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoIv.setBackgroundColor(Color.LTGRAY);
            BGAImage.display(photoIv, mData.get(i), THUMBNAIL_SIZE);
            photoIv.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onClickNinePhotoItem(this, v, position, mData.get(position), mData);
                }
            });
            cell.addView(photoIv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView deleteTv = new TextView(getContext());
            deleteTv.setText("×");
            deleteTv.setTextColor(Color.WHITE);
            deleteTv.setBackgroundColor(0x99000000);
            deleteTv.setGravity(Gravity.CENTER);
            deleteTv.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onClickDeleteNinePhotoItem(this, v, position, mData.get(position), mData);
                }
            });
            int markSize = (int) (22 * getResources().getDisplayMetrics().density);
            cell.addView(deleteTv, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        // The add cell and the delete marks always show here; the library's layout can hide them
        // through setPlusEnable and setEditable.
        if (mData.size() < MAX_ITEM_COUNT) {
            TextView addTv = new TextView(getContext());
            addTv.setText("+");
            addTv.setTextSize(36);
            addTv.setTextColor(Color.GRAY);
            addTv.setGravity(Gravity.CENTER);
            addTv.setBackgroundColor(0xFFEEEEEE);
            addTv.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onClickAddNinePhotoItem(this, v, mData.size(), mData);
                }
            });
            addView(addTv);
        }
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        /**
         * This stub never calls this method because it has no drag handling; the library calls it
         * after a drag swaps two items.
         */
        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }
}
