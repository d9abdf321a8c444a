/*
 * Backs a grid of order-comment images, where each item is an Image that is either an add tile or
 * a photo with a URL. getView builds a new ImageView for each cell, showing the add icon or
 * loading the photo through Glide, and attaches a click handler. Clicks never change the list
 * here; they post BaseEvent objects on the default EventBus, so a subscriber elsewhere has to add
 * or remove images and refresh the grid.
 */
package com.welratia.cardiy.adapter.order;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Image;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.w4lle.library.NineGridAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NineAdapter extends NineGridAdapter {

    public NineAdapter(Context context,
                       List list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getUrl(int position){
        // Returns null when there is no item, which the empty-URL check in getView then skips.
        return  getItem(position) ==null? null: ((Image)getItem(position)).getUrl();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView){
        // convertView is ignored, so every call creates a new view.
        ImageView imageView = new ImageView(context);
        if (((Image)getItem(position)).isAdd()){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.icon_add);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With an empty URL the cell stays blank, since the placeholder is only applied inside
            // a Glide request.
            if (!StringUtils.isEmpty(getUrl(position))) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_placeholder);
                Glide.with(context).load(getUrl(position)).apply(options).into(imageView);
            }
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("ivclick", position+"");
                if (((Image)getItem(position)).isAdd()) {
                    BaseEvent eventResult = new BaseEvent();
                    eventResult.setEventType(EventType.ORDER_COMMENT_IMAGE_ADD);
                    EventBus.getDefault().post(eventResult);
                } else {
                    // Asks the user to confirm deleting the photo. Only the confirm listener posts
                    // the event, and it carries the cell position so the subscriber knows which
                    // image was chosen.
                    AlertUtils.showConfirmAlert("提示","是否要删除这张照片？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseEvent eventResult = new BaseEvent();
                            eventResult.setEventType(EventType.ORDER_COMMENT_IMAGE);
                            eventResult.setResults(position);
                            EventBus.getDefault().post(eventResult);
                        }
                    });

                }
            }
        });

        return imageView;
    }

}
