// Stand-in for the BGAPhotoPicker library's BGANinePhotoLayout: shows photos (local paths or
// addresses) as thumbnails in a three-column grid and reports taps to its delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;

import java.util.ArrayList;
import java.util.List;

public class BGANinePhotoLayout extends BGAGridLayout {
    private static final int THUMBNAIL_SIZE = 240;
    private ArrayList<String> mData = new ArrayList<>();
    private Delegate mDelegate;
    private int mCurrentClickItemPosition;

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Every photo goes into the grid here, even when there is only one; the library by default
     * shows a lone photo as one larger image instead.
     */
    public void setData(ArrayList<String> photos) {
        mData = photos;
        removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            ImageView photoIv = new ImageView(getContext());
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoIv.setBackgroundColor(Color.LTGRAY);
            BGAImage.display(photoIv, photos.get(i), THUMBNAIL_SIZE);
            photoIv.setOnClickListener(v -> {
                mCurrentClickItemPosition = position;
                if (mDelegate != null) {
                    mDelegate.onClickNinePhotoItem(this, v, position, mData.get(position), mData);
                }
            });
            addView(photoIv);
        }
    }

    public int getItemCount() {
        return mData.size();
    }

    public String getCurrentClickItem() {
        return mData.get(mCurrentClickItemPosition);
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }
}
