/*
 * Lets the user write a car review with star scores and photos, uploads the photos one at a time,
 * then posts the review. Photos chosen in the picker or kept in the preview screen land in
 * mSelectedImage and the grid. On submit, they are queued in mOperateImage, and doCompress and
 * doUpload call each other: each round compresses and uploads the head of the queue and moves the
 * returned URL into mUploadedImage. When the queue is empty, doSubmit sends the form with those
 * URLs. A failed compression or upload stops the chain but keeps both lists, so pressing submit
 * again resumes at the image that failed.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AddCarCommentActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate {
    /**
     * Request codes for the two picker screens; onActivityResult compares against them to tell
     * which screen returned a result.
     */
    private static final int RC_PHOTO_PREVIEW = 0x00011d;
    private static final int RC_CHOOSE_PHOTO = 0x00021a;

    /**
     * The grid shows local paths after a picker result and a mix of local paths and uploaded URLs
     * after a preview result; deletions in it are mirrored into all three lists below.
     */
    @BindView(R.id.ng_images)
    BGASortableNinePhotoLayout mPhotoGrid;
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
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.ll_car_type)
    LinearLayout llCarType;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_buy_city)
    TextView tvBuyCity;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_buy_city)
    LinearLayout llBuyCity;
    @BindView(R.id.et_youhao)
    EditText etYouhao;
    @BindView(R.id.sv_tuijian)
    ShSwitchView svTuijian;
    @BindView(R.id.et_zhengti)
    EditText etZhengti;
    @BindView(R.id.et_zuixihuan)
    EditText etZuixihuan;
    @BindView(R.id.et_zuibushuang)
    EditText etZuibushuang;
    @BindView(R.id.et_liyou)
    EditText etLiyou;
    /**
     * The eight star views feed doSubmit's pointDetail string in the order they are read there, so
     * reordering those reads changes what the server receives.
     */
    @BindView(R.id.sv_waiguan)
    StarView svWaiguan;
    @BindView(R.id.sv_neishi)
    StarView svNeishi;
    @BindView(R.id.sv_kongjian)
    StarView svKongjian;
    @BindView(R.id.sv_dongli)
    StarView svDongli;
    @BindView(R.id.sv_caokong)
    StarView svCaokong;
    @BindView(R.id.sv_youhao)
    StarView svYouhao;
    @BindView(R.id.sv_shushixing)
    StarView svShushixing;
    @BindView(R.id.sv_anquanxiang)
    StarView svAnquanxiang;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * URLs of images already on the server, from upload responses or from "http" entries kept in
     * the preview; doSubmit sends exactly this list.
     */
    private ArrayList<String> mUploadedImage = new ArrayList<>();
    /**
     * Local file paths the user has chosen and that have not been sorted out as uploaded URLs.
     */
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    /**
     * Queue of local paths still to compress and upload; index 0 is the one in progress, and it is
     * removed only after its upload succeeds.
     */
    private ArrayList<String> mOperateImage = new ArrayList<>();
    /**
     * Total number of images in the current upload run, used as the denominator of the progress
     * percentage.
     */
    private int mSelectedSize = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_comment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without extras is ignored, leaving all lists and the grid
        // as they were.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (requestCode == RC_CHOOSE_PHOTO) {
                // Replaces the selection with the picker's result rather than adding to it. The
                // upload lists are left untouched here.
                mSelectedImage.clear();
                mSelectedImage.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data));
                mPhotoGrid.setData(mSelectedImage);
                mSelectedSize = mSelectedImage.size();
            } else if (requestCode == RC_PHOTO_PREVIEW) {
                // The preview returns the images the user kept, which may mix uploaded URLs and
                // local paths, so all three lists are rebuilt from it.
                ArrayList<String> images = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                mPhotoGrid.setData(images);
                mSelectedImage.clear();
                mUploadedImage.clear();
                for (int i = 0; i < images.size(); i++) {
                    // Upload responses give URLs, so an entry starting with "http" counts as
                    // already uploaded and is not uploaded again.
                    if (images.get(i).startsWith("http")) {
                        mUploadedImage.add(images.get(i));
                    } else {
                        mSelectedImage.add(images.get(i));
                    }
                }
                mSelectedSize = mSelectedImage.size();
                // Emptying the queue makes the next submit re-queue only mSelectedImage, unless
                // mUploadedImage is non-empty, in which case submit goes straight to doSubmit.
                mOperateImage.clear();
            }
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        // The activity is its own grid delegate, so the add, delete, click and exchange callbacks
        // below are driven by the grid.
        mPhotoGrid.setDelegate(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("点评");

        // The recommend switch starts on, so isRecommend is sent as "1" unless the user turns it
        // off.
        svTuijian.setOn(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                showDialog("正在上传，请稍等");
                // Images are queued only when neither list holds anything, i.e. at the start of a
                // run. After a failed upload, uploaded 1 and queue 2 are kept as they are, so the
                // run resumes with the queued image instead of uploading the first one twice.
                if (mOperateImage.size() == 0 && mUploadedImage.size() == 0)
                    mOperateImage.addAll(mSelectedImage);
                doCompress();
                break;
        }
    }

    /**
     * Takes the head of the queue and compresses it. On success it hands the file to doUpload,
     * which calls back here, so images go up strictly one at a time. An empty queue ends the chain
     * and posts the form.
     */
    private void doCompress() {
        if (mOperateImage.size() > 0) {
            Luban.with(mContext)
                    .load(mOperateImage.get(0))
                    .ignoreBy(100)
                    .setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returning false for empty paths and GIFs keeps them out of
                            // compression, so a GIF is not re-encoded.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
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
                            // The number shown is the uploaded count plus one: after two
                            // successful uploads, a failure is reported for image 3, the current
                            // head of the queue.
                            showToast("第" + (mUploadedImage.size() + 1) + "张图片压缩失败，请重试或删除");
                        }
                    }).launch();
        } else {
            // The dialog is hidden before posting, so no progress dialog is shown while the form
            // itself is sent.
            hideProgress();
            doSubmit();
        }
    }

    private void doSubmit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "" + AppApplication.getUserId());
        params.put("userguid", AppApplication.getUserGuid());
        // The car type comes from the "cId" extra of the comment list that opened this form.
        params.put("cId", "" + getIntent().getIntExtra("cId", 0));
        params.put("price", etPrice.getText().toString().trim());
        params.put("youhao", etYouhao.getText().toString().trim());
        params.put("isRecommend", svTuijian.isOn() ? "1" : "0");
        params.put("content", etZhengti.getText().toString().trim());
        params.put("zuixihuan", etZuixihuan.getText().toString().trim());
        params.put("zuibushuang", etZuibushuang.getText().toString().trim());
        params.put("liyou", etLiyou.getText().toString().trim());
        // Eight points joined by commas in the order of the form.
        params.put("pointDetail", svWaiguan.getStar() + "," + svNeishi.getStar() + "," + svKongjian.getStar() + "," + svDongli.getStar()
                + "," + svCaokong.getStar() + "," + svYouhao.getStar() + "," + svShushixing.getStar() + "," + svAnquanxiang.getStar());
        // Joins the uploaded URLs with commas; with no images this sends an empty string.
        params.put("imgs", TextUtils.join(",", mUploadedImage));
        getDataFromServer(Request.Method.POST, "https://api.example/api2/order/comment/add", params, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                            showToast(response.optString("message"));
                            // The next submit queues every selected image again.
                            mUploadedImage.clear();
                            mOperateImage.clear();
                        } else {
                            showToast("点评成功");
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error keeps both lists. The next submit finds the queue empty and the
                // URLs present, so it posts again with the same URLs without re-uploading.
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    private void doUpload(File file) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the whole file inline as a base64 data URI in a form field, not as a multipart
        // upload.
        params.put("data", "data:image/jpeg;base64," + Utils.fileToBase64(file));
        getDataFromServer(Request.Method.POST, "https://api.example/upload/upload2", params, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                            // Records the server's URL for this image before dropping it from the
                            // queue, so the failure messages and the resume logic count it as
                            // done.
                            mUploadedImage.add(response.optJSONObject("results").optString("src"));
                            mOperateImage.remove(0);
                            // Progress is done over total; the float cast avoids integer division.
                            // With 4 images and 3 still queued it is (4 - 3) / 4 * 100 = 25%.
                            showDialog("已上传" + (int) (((float) (mSelectedSize - mOperateImage.size()) / mSelectedSize) * 100) + "%");
                            doCompress();
                        } else {
                            hideProgress();
                            // The queue head is kept on failure, so a retry uploads the same image
                            // again.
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

    /**
     * Does nothing: reordering the grid does not update any list here.
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * Opens the photo picker with the current selection pre-checked and the grid's capacity as the
     * limit; camera shots go to the app's external pictures directory. The result comes back as
     * RC_CHOOSE_PHOTO.
     */
    @Override
    public void doPhotoOperate() {
        File takePhotoDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(mContext)
                .cameraFileDir(takePhotoDir)
                .maxChooseCount(mPhotoGrid.getMaxItemCount())
                .selectedPhotos(mSelectedImage)
                .pauseOnScroll(false)
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // Asks for photo permission instead of opening the picker directly.
        requestPhotoPermission();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotoGrid.removeItem(position);
        mSelectedImage.remove(model);
        mUploadedImage.remove(model);
        // If the deleted image was still queued, the run total shrinks by one so the percentage
        // can still reach 100. If no run is pending, the total is reset to the selection size,
        // e.g. 3 selected minus 1 deleted gives 2.
        if (mOperateImage.remove(model)) {
            mSelectedSize--;
        } else if (mOperateImage.isEmpty()) {
            mSelectedSize = mSelectedImage.size();
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the grid's current items, all marked as selected and opened at the tapped one;
        // what the user keeps comes back as RC_PHOTO_PREVIEW and rebuilds the lists.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(mContext)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(mPhotoGrid.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }
}
