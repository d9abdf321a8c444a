/*
 * Shows a list of image paths in rows through ImageManager, in one of two modes fixed at
 * construction: flag 1 uses the row's image_view and flag 2 its image_url_view, hiding the other.
 * The chosen view is stored in the holder when the row is inflated and reused on recycled rows,
 * which stays consistent because mFlag never changes after construction.
 */
package com.welratia.cardiy.common.ui.albums;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welratia.cardiy.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private int mFlag;
    private ArrayList<String> paths;
    private Activity uiActivity;

    private int size;

    private LayoutInflater li;

    private ImageManager imageManager;


    public ImageAdapter(Activity a, ArrayList<String> paths, int flag) {
        this.uiActivity = a;
        this.paths = paths;
        size = paths.size();
        mFlag = flag;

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
        SurfaceHolder surfaceHolder = new SurfaceHolder();
        if (convertView != null) {
            surfaceHolder = (SurfaceHolder) convertView.getTag();
        } else {
            convertView = li.inflate(R.layout.image_item, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
            ImageView imageUrlView = (ImageView) convertView.findViewById(R.id.image_url_view);

            // 1: local image, 2: remote image
            if(mFlag == 1){
                surfaceHolder.iv = imageView;
                imageView.setVisibility(View.VISIBLE);
                imageUrlView.setVisibility(View.GONE);
            }else if(mFlag == 2){
                surfaceHolder.iv = imageUrlView;
                imageView.setVisibility(View.GONE);
                imageUrlView.setVisibility(View.VISIBLE);
            }
        }
        convertView.setTag(surfaceHolder);

        String path = paths.get(position);

        // Each mode passes -1 and its own fixed pair of numbers to ImageManager: 84 and 84 for
        // flag 1, 150 and 90 for flag 2.
        if(mFlag == 1){
            imageManager.displayImage(surfaceHolder.iv, path, -1, 84, 84);
        }else if(mFlag == 2){
            imageManager.displayImage(surfaceHolder.iv, path, -1, 150, 90);
        }

        return convertView;
    }

    static
    class SurfaceHolder {
        public ImageView iv;
    }
}
