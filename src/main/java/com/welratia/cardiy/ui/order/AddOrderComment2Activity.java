/*
 * Collects a review of one order (a recommend switch, eight star ratings, free text and photos)
 * and posts it to the server. Photo paths that start with "http" count as already uploaded; local
 * paths are compressed and uploaded one at a time in a chain doCompress → doUpload → doCompress.
 * Each successful upload appends the returned src to mUploadedImage and removes the head of
 * mOperateImage. When that queue is empty, doSubmit posts the order id, text, switch state,
 * comma-joined stars and comma-joined image URLs. The three lists and mSelectedSize are shared
 * state, reset by onActivityResult and read by these callbacks.
 */
package com.welratia.cardiy.ui.order;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.star.StarView;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implementing the grid's Delegate, registered in bindListener, routes the grid's add, tap, delete
 * and reorder events to the methods at the bottom.
 */
public class AddOrderComment2Activity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {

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
    @BindView(R.id.sv_is_company)
    ShSwitchView svTuijian;
    @BindView(R.id.sv_fuwusheshi)
    StarView svFuwusheshi;
    @BindView(R.id.sv_liucheng)
    StarView svLiucheng;
    @BindView(R.id.sv_taidu)
    StarView svTaidu;
    @BindView(R.id.sv_shixiao)
    StarView svShixiao;
    @BindView(R.id.sv_jiage)
    StarView svJiage;
    @BindView(R.id.sv_zhiliang)
    StarView svZhiliang;
    @BindView(R.id.sv_fuwunengli)
    StarView svFuwunengli;
    @BindView(R.id.sv_liyi)
    StarView svLiyi;
    @BindView(R.id.ng_images)
    BGASortableNinePhotoLayout mPhotoGrid;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Request codes that let onActivityResult tell a picker result from a preview result.
     */
    private static final int RC_CHOOSE_PHOTO = 538;
    private static final int RC_PHOTO_PREVIEW = 285;

    //已上传的图片
    private ArrayList<String> mUploadedImage = new ArrayList<>();
    /**
     * Local photo paths currently chosen, excluding "http" ones.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    /**
     * Local image count at selection time, used as the denominator of the upload percentage.
     */
    private int mSelectedSize = 0;
    /**
     * Queue of local paths still to compress and upload; only index 0 is processed per step.
     */
    private ArrayList<String> mOperateImage = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                showDialog("正在上传，请稍等");
                // Refills the queue only when nothing is queued or uploaded. After a picker result
                // the queue is left empty, so this is what starts those uploads. After a failed
                // upload the queue still holds the failed image, so a retry resumes there instead
                // of re-uploading finished ones.
                if (mOperateImage.size() == 0 && mUploadedImage.size() == 0) {
                    mOperateImage.addAll(mSelectedImage);
                }
                doCompress();
                break;

        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        mPhotoGrid.setDelegate(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_order_comment2;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("点评");
        // Defaults to on, so isRecommend is sent as "1" unless the user switches it off.
        svTuijian.setOn(true);
    }

    private void doCompress() {
        // Compresses just the head; doUpload's success calls back here for the next one until the
        // queue is empty.
        if (mOperateImage.size() > 0) {
            Luban.with(mContext)
                    .load(mOperateImage.get(0))                                   // 传入要压缩的图片
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .setTargetDir(getExternalCacheDir().getAbsolutePath())   // 设置压缩后文件存储位置
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false for empty paths and for names ending in .gif in any
                            // case; this is the predicate Luban checks before compressing a file.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            doUpload(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            // The ordinal is mUploadedImage.size() + 1; with two images done, the
                            // message names image 3.
                            showToast("第" + (mUploadedImage.size() + 1) + "张图片压缩失败，请重试或删除");
                        }
                    }).launch();    //启动压缩
        } else {
            // Nothing left to upload: close the dialog and post the review itself.
            hideProgress();
            doSubmit();
        }
    }

    private void doUpload(File file) {
        HashMap<String, String> params = new HashMap<>();
        // The file is sent as base64 inside a data URI that always declares image/jpeg.
        params.put("data", "data:image/jpeg;base64," + Utils.fileToBase64(file));
        getDataFromServer(Request.Method.POST, "https://api.example/upload/upload2", params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgress();
                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                    // Upload order fixes the order of URLs later joined into imgs.
                    mUploadedImage.add(response.optJSONObject("results").optString("src"));
                    mOperateImage.remove(0);
                    // Float division keeps small fractions. With mSelectedSize 4 and 3 left after
                    // the first upload: (4 - 3) / 4 * 100 = 25.
                    int percent = (int) ((float) (mSelectedSize - mOperateImage.size()) / mSelectedSize * 100f);
                    showDialog("已上传" + percent + "%");
                    doCompress();
                } else {
                    hideProgress();
                    // The head stays in the queue, so the next submit retries this same image.
                    showToast("第" + (mUploadedImage.size() + 1) + "张图片上传失败，请重试或删除");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showToast("第" + (mUploadedImage.size() + 1) + "张图片上传失败，请重试或删除");
            }
        });
    }

    private void doSubmit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + AppApplication.getUserId());
        params.put("userguid", AppApplication.getUserGuid());
        // Order id comes from the launching intent's "id" extra, 0 if absent.
        params.put("orderId", "" + getIntent().getIntExtra("id",0));
        params.put("content", etContent.getText().toString().trim());
        params.put("isRecommend", svTuijian.isOn() ? "1" : "0");
        // The eight star values are joined in this fixed order, e.g. "5,4,5,3,5,5,4,5".
        params.put("pointDetail", "" + svFuwusheshi.getStar() + "," + svLiucheng.getStar() + "," + svTaidu.getStar() + "," + svShixiao.getStar() + "," + svJiage.getStar() + "," + svZhiliang.getStar() + "," + svFuwunengli.getStar() + "," + svLiyi.getStar());
        // Comma-joins uploaded URLs with no leading comma; an empty list sends an empty string.
        String imgs = "";
        for (String item : mUploadedImage) {
            if (StringUtils.isEmpty(imgs)) {
                imgs += item;
            } else {
                imgs += "," + item;
            }
        }
        params.put("imgs", imgs);
        getDataFromServer(Request.Method.POST, "https://api.example/api2/order/comment/add", params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                    showToast(response.optString("message"));
                    // Clearing both lists makes onClick refill the queue from mSelectedImage on
                    // the next submit, so every local image is uploaded again.
                    mUploadedImage.clear();
                    mOperateImage.clear();
                } else {
                    showToast("评论成功");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without extras leave all state unchanged.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (requestCode == RC_PHOTO_PREVIEW) {
                ArrayList<String> choiced = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                // The preview returns the set the user kept; it replaces the grid and rebuilds all
                // lists.
                mPhotoGrid.setData(choiced);
                mSelectedImage.clear();
                mUploadedImage.clear();
                for (int i = 0; i < choiced.size(); i++) {
                    // "http" paths are treated as already on the server and go straight into
                    // mUploadedImage.
                    if (choiced.get(i).startsWith("http")) {
                        mUploadedImage.add(choiced.get(i));
                    } else {
                        mSelectedImage.add(choiced.get(i));
                    }
                }
                // The denominator and the queue are reset to only the local images just kept.
                mSelectedSize = mSelectedImage.size();
                mOperateImage.clear();
                mOperateImage.addAll(mSelectedImage);
            } else if (requestCode == RC_CHOOSE_PHOTO) {
                mSelectedImage.clear();
                mUploadedImage.clear();
                mOperateImage.clear();
                mSelectedImage.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data));
                mPhotoGrid.setData(mSelectedImage);
                mSelectedSize = mSelectedImage.size();
            }
        }
    }

    @Override
    public void doPhotoOperate() {
        // Camera shots are stored in the app's external Pictures directory; current local choices
        // are passed as preselected.
        File takePhotoDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(mContext)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(mPhotoGrid.getMaxItemCount())
                .selectedPhotos(mSelectedImage)
                .pauseOnScroll(false)
                .build(), RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        requestPhotoPermission();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotoGrid.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The grid's current models serve as both the preview list and the selected set, so
        // deselecting in the preview drops them when RC_PHOTO_PREVIEW returns.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(mContext)
                .previewPhotos(models)                 // 当前预览的图片路径集合
                .selectedPhotos(models)                 // 当前已选中的图片路径集合
                .maxChooseCount(mPhotoGrid.getMaxItemCount())// 图片选择张数的最大值
                .currentPosition(position)              // 当前预览图片的索引
                .isFromTakePhoto(false)                 // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }

    /**
     * Drag reordering changes only the grid; the lists, and so the upload order, keep their
     * previous order.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }
}
