/*
 * Shows a read-only repair detail screen built only from intent extras: the price, an optional
 * block with mileage and problem text, and either a grid of pictures or a text description, chosen
 * from a JSON "content" extra. The screen fills in through the BaseActivity hooks getLayoutId,
 * bindListener and initData. Tapping a picture asks for storage permission.
 * doHaveStoragePermission then opens a preview of either the tapped picture or all pictures,
 * starting at the tapped position.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the grid's delegate so that picture taps come back to onClickNinePhotoItem.
 */
public class WeixiuDetailActivity extends BaseActivity implements BGANinePhotoLayout.Delegate {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.photo_grid)
    BGANinePhotoLayout mPhotoGrid;
    @BindView(R.id.tv_now_distance)
    TextView tvNowDistance;
    @BindView(R.id.tv_problem_desc)
    TextView tvProblemDesc;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.tv_desc)
    TextView tvDesc;


    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_detail;
    }

    /**
     * Only the toolbar back arrow is handled, and it closes the screen. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        // Without this delegate, taps on the grid never reach onClickNinePhotoItem.
        mPhotoGrid.setDelegate(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("维修明细");
        tvPrice.setText(getIntent().getStringExtra("price"));
        // The default of -1 marks the distance extra as absent. Zero or more shows the block, so
        // with distance 1200 the text reads "1200". Without the extra, the block keeps the
        // visibility the layout gives it.
        if (getIntent().getIntExtra("distance", -1) >= 0) {
            llWeixiu.setVisibility(View.VISIBLE);
            // Reads the extra again with a different default, but this line runs only when the
            // extra is present, so the default is never used.
            tvNowDistance.setText("" + getIntent().getIntExtra("distance", 0));
            tvProblemDesc.setText(getIntent().getStringExtra("question"));
        }
        try {
            // Parses the content extra anew for each use. Text that isn't valid JSON throws
            // JSONException, which the outer catch logs, and both views keep their layout
            // visibility.
            if (new JSONObject(getIntent().getStringExtra("content")).has("pics")
                    && new JSONObject(getIntent().getStringExtra("content")).optJSONArray("pics").length() != 0) {
                tvDesc.setVisibility(View.GONE);
                mPhotoGrid.setVisibility(View.VISIBLE);
                try {
                    JSONArray pics = new JSONObject(getIntent().getStringExtra("content")).optJSONArray("pics");
                    ArrayList<String> datas = new ArrayList<>();
                    for (int i = 0; i < pics.length(); i++) {
                        // For {"pics":["a.jpg","b.jpg"]} the grid gets the two strings, in order.
                        datas.add(pics.getString(i));
                    }
                    mPhotoGrid.setData(datas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when there is no "pics" key or it is an empty array. In that case the
                // text description is shown instead of the grid.
                tvDesc.setVisibility(View.VISIBLE);
                mPhotoGrid.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout bgaNinePhotoLayout, View view, int i, String s, List<String> list) {
        // The tapped index and URL aren't used here. doHaveStoragePermission reads the click back
        // from the grid itself.
        requestStoragePermission();
    }

    @Override
    public void doHaveStoragePermission() {
        // Saved pictures go to the shared public Pictures directory, which is why storage
        // permission is requested first.
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .saveImgDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) // 保存图片的目录
                ;
        // With one item, only the clicked picture is previewed. With more, the whole list opens at
        // the clicked position. With zero items neither branch runs, and the builder is still used
        // as it is.
        if (mPhotoGrid.getItemCount() == 1) {
            // 预览单张图片
            photoPreviewIntentBuilder.previewPhoto(mPhotoGrid.getCurrentClickItem());
        } else if (mPhotoGrid.getItemCount() > 1) {
            // 预览多张图片
            photoPreviewIntentBuilder.previewPhotos(mPhotoGrid.getData())
                    .currentPosition(mPhotoGrid.getCurrentClickItemPosition());
        }
        startActivity(photoPreviewIntentBuilder.build());
    }
}
