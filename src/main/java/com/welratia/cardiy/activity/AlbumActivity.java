/*
 * Lets the user pick up to nine pictures from the device's image store. initData reads every image
 * path into dataList, initView binds it to a grid adapter along with the static
 * ImageUtils.selectBitmap list, and initListener adds or removes items in that list as cells are
 * toggled. The selection lives in that shared list, so it outlives this screen, and both buttons
 * just finish. The ok button label shows the count and is rewritten after every change.
 */
package com.welratia.cardiy.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.common.ui.albums.AlbumGridViewAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class AlbumActivity extends SwipeBackActivity
{
    private TextView headTitle;
    private Button headBackBtn;
    private TextView okButton;

    private GridView gridView;
    private AlbumGridViewAdapter imageAdapter;
    private ArrayList<ImageItem> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        // The order of these calls matters: initView builds the adapter from dataList, and
        // initListener registers on the adapter that initView creates.
        initData();
        initView();
        initListener();
    }

    private void initView() {
        headTitle = (TextView) findViewById(R.id.textHeadTitle);
        headTitle.setText(R.string.picture);
        headBackBtn = (Button) findViewById(R.id.btnBack);
        headBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        okButton = (TextView) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the count against the cap, e.g. three selected pictures give the finish text
        // followed by (3/9).
        okButton.setText(getString(R.string.finish) + "(" + ImageUtils.selectBitmap.size() + "/9)");

        gridView = (GridView) findViewById(R.id.gridView1);
        imageAdapter = new AlbumGridViewAdapter(this, dataList, ImageUtils.selectBitmap);
        gridView.setAdapter(imageAdapter);
    }

    private void initData() {
        dataList = new ArrayList<ImageItem>();
        // Queries all external images with no projection or filter, and each row's DATA column
        // supplies the file path; a null cursor leaves dataList empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(columnIndex);
                item.imagePath = path;
                dataList.add(item);
            }
            cursor.close();
        }
    }

    private void initListener() {
        imageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton view, int position, boolean isChecked, final ImageView chooseBt) {
                // At the cap a tap never adds: the toggle is reset and its marker hidden, then the
                // item is removed if it was already selected, so deselecting still works at nine;
                // only a tap on an unselected item shows the limit toast.
                if (ImageUtils.selectBitmap.size() >= 9) {
                    view.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(AlbumActivity.this, getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    ImageUtils.selectBitmap.add(dataList.get(position));
                    okButton.setText(getString(R.string.finish) + "(" + ImageUtils.selectBitmap.size() + "/9)");
                } else {
                    delImageItem(dataList.get(position));
                    chooseBt.setVisibility(View.GONE);
                    okButton.setText(getString(R.string.finish) + "(" + ImageUtils.selectBitmap.size() + "/9)");
                }
            }
        });
    }

    private void delImageItem(ImageItem delItem) {
        // Matches by path, ignoring case; the break ends the for-each right after removal, so the
        // loop never goes on over the list it just changed.
        for (ImageItem item : ImageUtils.selectBitmap) {
            if (delItem.getImagePath().equalsIgnoreCase(item.getImagePath())) {
                ImageUtils.selectBitmap.remove(item);
                break;
            }
        }
    }

    /**
     * Returns true only when the item was in the selection and was removed, refreshing the label
     * in that case; matching here uses contains and remove rather than paths.
     */
    private boolean removeOneData(ImageItem imageItem) {
        boolean delResult = false;
        if (ImageUtils.selectBitmap.contains(imageItem)) {
            ImageUtils.selectBitmap.remove(imageItem);
            okButton.setText(getString(R.string.finish) + "("+ ImageUtils.selectBitmap.size() + "/9)");
            delResult = true;
        }

        return delResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
