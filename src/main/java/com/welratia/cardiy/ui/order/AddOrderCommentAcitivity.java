/*
 * Lets a user rate an order with eight star scores, a recommend switch, free text and up to nine
 * photos, then posts the rating to the server. Photos come from a bottom dialog offering camera or
 * album. onActivityResult hands the chosen file to uploadIMG, which sends it base64-encoded and
 * inserts the returned URL into list. list is the shared state: the grid adapter is rebuilt from
 * it after every change, and submit joins its URLs. The camera path is saved to preferences before
 * the camera starts and read back when the result arrives, so those two steps must stay paired.
 */
package com.welratia.cardiy.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.NineAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Image;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.PreferenceUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.utils.uploadhead.FileImageUploadUtils;
import com.welratia.cardiy.view.star.StarView;
import com.welratia.cardiy.view.switchview.ShSwitchView;
import com.w4lle.library.NineGridlayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddOrderCommentAcitivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell an
     * album pick from a camera shot.
     */
    private static final int SELECT_FROM_ALBUM = 0;
    private static final int REQUEST_CAMERA = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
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
    NineGridlayout ngImages;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Ordered photo tiles for the grid. While fewer than nine photos are present, the last entry
     * is an add tile (isAdd true) with no URL; once a ninth photo arrives that tile is dropped, so
     * the list never holds more than nine entries.
     */
    List<Image> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_order_comment;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        ngImages.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, final int position) {
                // Tapping the add tile starts the photo flow; tapping a photo asks for
                // confirmation and then deletes it.
                if (list.get(position).isAdd()) {
                    requestPhotoPermission();
                } else {
                    AlertUtils.showConfirmAlert("提示", "是否要删除这张照片？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            list.remove(position);
                            // restore the add tile only if the list does not already end with one
                            if (list.size() == 8 && !list.get(7).isAdd()) {
                                Image image = new Image();
                                image.setAdd(true);
                                list.add(image);
                            }
                            // The adapter is recreated from list instead of being notified, so the
                            // grid redraws every tile after each change.
                            NineAdapter gridImagesAdapter = new NineAdapter(mContext, list);
                            ngImages.setAdapter(gridImagesAdapter);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        toolbarTitle.setText("点评");
        // Recommendation defaults to on, and the grid starts with a single add tile so there is
        // something to tap.
        svTuijian.setOn(true);
        Image image = new Image();
        image.setAdd(true);
        list.add(image);
        NineAdapter gridImagesAdapter = new NineAdapter(mContext, list);
        ngImages.setAdapter(gridImagesAdapter);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the toolbar and submit button, and also from the photo dialog's
        // three text views, which doPhotoOperate wires to this same listener.
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                HashMap<String, String> params = new HashMap<>();
                int userId = AppApplication.getUserId();
                params.put("userid", "" + userId);
                params.put("userguid", AppApplication.getUserGuid());
                // The order id comes from the launching intent's "id" extra and falls back to 0
                // when that extra is absent.
                params.put("orderId", getIntent().getIntExtra("id", 0) + "");
                params.put("content", etContent.getText().toString().trim());
                params.put("isRecommend", svTuijian.isOn() ? "1" : "0");
                // Eight star scores are joined with commas in this fixed view order, for example
                // "5,4,5,3,5,5,4,5", so the order here decides which score lands in which
                // position.
                params.put("pointDetail", svFuwusheshi.getStar() + "," + svLiucheng.getStar() + ","
                        + svTaidu.getStar() + "," + svShixiao.getStar() + "," + svJiage.getStar() + ","
                        + svZhiliang.getStar() + "," + svFuwunengli.getStar() + "," + svLiyi.getStar());
                // Builds a comma-separated URL list from every real photo and skips the add tile.
                // The first URL gets no leading comma, so two photos give "urlA,urlB" and no
                // photos give an empty string.
                String imgs = "";
                for (Image image : list) {
                    if (!image.isAdd()) {
                        if (StringUtils.isEmpty(imgs)) {
                            imgs += image.getUrl();
                        } else {
                            imgs += "," + image.getUrl();
                        }
                    }
                }
                params.put("imgs", imgs);
                getDataFromServer(Request.Method.POST, "https://carservice.example/api2/order/comment/add", params, JSONObject.class,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Success means the JSON error field equals
                                // ResponseStatus.STATUS_OK, and the screen then closes. Otherwise
                                // the server's message is shown and the form stays open.
                                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                    showToast("评论成功");
                                    finish();
                                } else {
                                    showToast(response.optString("message"));
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(Utils.getErrorMessage(error));
                            }
                        });
                break;
            case R.id.tv_camera:
                // Reserves a timestamped file path and stores it in preferences before launching
                // the camera, because onActivityResult reads the path back from that preference to
                // find the photo.
                String out_file_path = getCameraTempFile(null);
                File mFile = new File(out_file_path);
                if (mDialogSelectImage != null) {
                    mDialogSelectImage.dismiss();
                }
                //下面这句指定调用相机拍照后的照片存储的路径
                PreferenceUtils.setPrefString(AddOrderCommentAcitivity.this, "KEY_HEAD_IMAGE_OUT_PATH", out_file_path);

                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this URI, which Utils.getUriFromFile builds
                // from the reserved file.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getUriFromFile(mContext, mFile));
                startActivityForResult(takeIntent, REQUEST_CAMERA);
                break;
            case R.id.tv_album:
                out_file_path = getCameraTempFile(null);
                mFile = new File(out_file_path);
                if (mDialogSelectImage != null) {
                    mDialogSelectImage.dismiss();
                }
                PreferenceUtils.setPrefString(AddOrderCommentAcitivity.this, "KEY_HEAD_IMAGE_OUT_PATH", out_file_path);
                // For an album pick, the chosen image's URI comes back in the result intent and is
                // resolved to a file path in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_FROM_ALBUM);
                break;
            case R.id.tv_cancel:
                mDialogSelectImage.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns without uploading anything.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是调用相机拍照时 
                case REQUEST_CAMERA:
                    //获取刚才拍照的时候所存放的路径
                    String out_file_path_new = PreferenceUtils.getPrefString(AddOrderCommentAcitivity.this, "KEY_HEAD_IMAGE_OUT_PATH", "");
                    //通过路径去读取该文件并获得其Bitmap
                    uploadIMG(out_file_path_new);
                    break;
                // 如果是直接从相册获取 
                case SELECT_FROM_ALBUM:
                    // A null result intent from the album carries no URI to resolve, so the method
                    // stops.
                    if (data == null) {
                        return;
                    }
                    Uri mPhotoUri = data.getData();
                    uploadIMG(Utils.getPathFromUri(mContext, mPhotoUri));
                    break;
            }
        }
    }

    /**
     * Decodes the file at the given path into a Bitmap and sends it base64-encoded with a JPEG
     * data-URL prefix. On success the returned src URL is inserted into list. The progress dialog
     * is hidden on both success and network error.
     */
    private void uploadIMG(String out_file_path_new) {
        showDialog("正在上传");
        Bitmap bitmap = BitmapFactory.decodeFile(out_file_path_new);
        HashMap<String, String> map = new HashMap<>();
        map.put("data", "data:image/jpeg;base64," + Utils.Bitmap2StrByBase64(bitmap));
        getDataFromServer(Request.Method.POST, "https://carservice.example/upload/upload2", map, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgress();
                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                    Image image = new Image();
                    image.setUrl(response.optJSONObject("results").optString("src"));
                    // Inserting at size-1 keeps the add tile last. For example, with eight photos
                    // plus the add tile, the new photo lands at index 8 and size becomes 10. Index
                    // 9, the add tile, is then removed, leaving nine photos and no add tile.
                    list.add(list.size() - 1, image);
                    if (list.size() == 10) {
                        list.remove(9);
                    }
                    NineAdapter gridImagesAdapter = new NineAdapter(mContext, list);
                    ngImages.setAdapter(gridImagesAdapter);
                    showToast("上传成功");
                } else {
                    showToast(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }
        });
    }

    /**
     * Photo-source dialog, created on first use by doPhotoOperate and reused after that.
     */
    Dialog mDialogSelectImage;

    @Override
    public void doPhotoOperate() {
        // 弹出选择
        if (mDialogSelectImage == null) {
            // Built only once. Its three text views route clicks back to onClick, and the window
            // is anchored to the bottom edge with a very large minimum content width.
            mDialogSelectImage = new Dialog(this, R.style.ExitAppDialogStyle);
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_select_image_dialog, null);
            view.setMinimumWidth(10000);
            TextView tvCamera = (TextView) view.findViewById(R.id.tv_camera);
            TextView tvAlbum = (TextView) view.findViewById(R.id.tv_album);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvCamera.setText("拍照");
            tvCamera.setOnClickListener(this);
            tvAlbum.setText("从相册中选择");
            tvAlbum.setOnClickListener(this);
            tvCancel.setText("取消");
            tvCancel.setOnClickListener(this);
            WindowManager.LayoutParams dialogParams = mDialogSelectImage.getWindow()
                    .getAttributes();
            dialogParams.x = 0;
            dialogParams.y = -1000;
            dialogParams.gravity = Gravity.BOTTOM;
            mDialogSelectImage.onWindowAttributesChanged(dialogParams);
            mDialogSelectImage.setCanceledOnTouchOutside(true);
            mDialogSelectImage.setContentView(view);
        }
        // Shown on every call, whether just built or reused.
        mDialogSelectImage.show();
    }

    // 获取拍照后的原图路径
    private String getCameraTempFile(String file_name) {
        // Creates the picture directory when external storage is mounted; otherwise it only shows
        // a toast. In both cases it still returns PHOTO_PATH plus "<current millis>.png".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mPictureRoot = new File(PHOTO_PATH);
            if (!mPictureRoot.exists()) {
                mPictureRoot.mkdirs();
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        String fileName = System.currentTimeMillis() + ".png";
        return PHOTO_PATH + fileName;
    }

    private static final int CROP = 100;
    /**
     * Computed once when the class loads. ROOT_PATH and PICTURE_PATH are constant strings, so
     * getPictureDir sees their values even though they are declared below.
     */
    private static final String PHOTO_PATH = getPictureDir();
    public static final String ROOT_PATH = "chat";
    private static final String PICTURE_PATH = "picture";

    /**
     * 获取照片目录及其名称
     * 格式：/sdcard/chat/picture/
     */
    public static String getPictureDir() {
        //拼装路径
        StringBuffer buffer = new StringBuffer();
        //获取SD卡路径
        if (hasSdcard()) {
            buffer.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            // When storage is not mounted, the directory falls back to the app's internal files
            // directory.
            buffer.append(AppApplication.getInstance().getFilesDir());
        }
        // The trailing separator lets getCameraTempFile append a file name directly.
        buffer.append(File.separator).append(ROOT_PATH).append(File.separator).append(PICTURE_PATH).append(File.separator);

        return buffer.toString();
    }

    /**
     * 判断SD是否可用
     */
    public static boolean hasSdcard() {
        String storageState = Environment.getExternalStorageState();
        // Only the fully mounted state counts; any other storage state returns false.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    private void uploadHead(File mOldFile, String uid) {
        FileImageUploadUtils.handleUpload(mOldFile, uid);
    }

    /**
     * Runs on the main thread. ORDER_COMMENT_IMAGE removes the tile at the index carried in the
     * event, and ORDER_COMMENT_IMAGE_ADD opens the photo-source dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImage(BaseEvent<Integer> event) {
        if (event.getEventType() == EventType.ORDER_COMMENT_IMAGE) {
            list.remove(event.getResults().intValue());
        }
        if (event.getEventType() == EventType.ORDER_COMMENT_IMAGE_ADD) {
            doPhotoOperate();
        }
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }
}
