/*
 * Feeds a grid of selectable images: each row shows one ImageItem from dataList through
 * ImageManager, with a ToggleButton and a check mark ImageView. The state of both is rebuilt on
 * every bind by looking the item's path up in selectedDataList. Taps on the toggle are not handled
 * here. They go, with the row position and new checked state, to the OnItemClickListener given to
 * setOnItemClickListener, which owns any change to the selection.
 */
package com.welratia.cardiy.common.ui.albums;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter {

    private ArrayList<ImageItem> dataList;//总共的图片的集合
    private Activity uiActivity;
    private List<ImageItem> selectedDataList;

    /**
     * Copied from dataList.size() in the constructor and returned by getCount, so items added to
     * dataList later are not shown by this adapter.
     */
    private int size;

    private LayoutInflater li;

    private ImageManager imageManager;


    public AlbumGridViewAdapter(Activity a, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList)
    {
        this.uiActivity = a;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        size = dataList.size();

        imageManager = ImageManager.from(uiActivity);

        li = LayoutInflater.from(uiActivity);
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The new holder is used only when a fresh row is inflated; a recycled convertView brings
        // back the holder stored in its tag by an earlier call.
        SurfaceHolder surfaceHolder = new SurfaceHolder();
        if (convertView != null) {
            surfaceHolder = (SurfaceHolder) convertView.getTag();
        } else {
            convertView = li.inflate(R.layout.image_item_select, null);
            surfaceHolder.iv = (ImageView) convertView.findViewById(R.id.image_view);
            surfaceHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            surfaceHolder.choosetoggle = (ImageView) convertView.findViewById(R.id.choosedbt);
        }
        convertView.setTag(surfaceHolder);
        imageManager.displayImage(surfaceHolder.iv, dataList.get(position), R.drawable.default_image, 100, 100);
        // Positions are re-tagged on every bind because recycled rows move between positions;
        // ToggleClickListener reads this tag to know which item was tapped.
        surfaceHolder.toggleButton.setTag(position);
        surfaceHolder.choosetoggle.setTag(position);
        surfaceHolder.toggleButton.setOnClickListener(new ToggleClickListener(surfaceHolder.choosetoggle));

        ImageItem imageItem = dataList.get(position);
        boolean contain = false;

        // Paths are compared ignoring case, so paths that differ only in letter case count as the
        // same selection; a null list leaves every row unchecked.
        if (selectedDataList != null) {
            for (ImageItem temp : selectedDataList) {
                if (temp.getImagePath().equalsIgnoreCase(imageItem.getImagePath())) {
                    contain = true;
                }
            }
        }

        if (contain) {
            surfaceHolder.toggleButton.setChecked(true);
            surfaceHolder.choosetoggle.setVisibility(View.VISIBLE);
        } else {
            surfaceHolder.toggleButton.setChecked(false);
            surfaceHolder.choosetoggle.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the check mark view of its row so the listener can change it directly. The position is
     * read from the button's tag at click time, and nothing is called when no listener is set or
     * the position is outside dataList.
     */
    private class ToggleClickListener implements View.OnClickListener {
        ImageView chooseBt;

        public ToggleClickListener(ImageView choosebt) {
            this.chooseBt = choosebt;
        }

        public void onClick(View view) {
            if (view instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) view;
                int position = (Integer) toggleButton.getTag();
                if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
                    mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
                }
            }
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }


    public interface OnItemClickListener {
        public void onItemClick(ToggleButton view, int position, boolean isChecked, ImageView chooseBt);
    }


    static
    class SurfaceHolder {
        public ImageView iv;
        public ToggleButton toggleButton;
        public ImageView choosetoggle;
    }
}
