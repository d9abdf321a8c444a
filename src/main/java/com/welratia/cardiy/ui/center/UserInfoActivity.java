/*
 * Shows and edits the cached user's profile: name, sex, avatar, default car and first address.
 * initData fills the views from AppApplication's User, and the same user object collects later
 * edits. A sex choice goes from a SingleSelectDialog through EventBus to onSelectSex. A new avatar
 * goes through a chain of activity results: the camera (request 1) or the gallery (request 0),
 * then the crop step (request 2), then a base64 upload whose returned src is stored on user. Every
 * step in that chain finds the temp image through the KEY_HEAD_IMAGE_OUT_PATH preference. Save
 * posts name, sex and avatar, and on success writes user back to AppApplication; onResume
 * refreshes the car code and the first address each time the screen returns.
 */
package com.welratia.cardiy.ui.center;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.list.AddressList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.address.AddressListActivity;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.utils.PreferenceUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.utils.uploadhead.FileImageUploadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {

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
    @BindView(R.id.img_avatar)
    SimpleDraweeView imgAvatar;
    @BindView(R.id.ll_avatar)
    LinearLayout llAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_usercar)
    TextView tvUsercar;
    @BindView(R.id.ll_usercar)
    LinearLayout llUsercar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    /**
     * Set either from the first entry loaded in onResume or from an Address received through
     * EventBus; tvAddress is filled from it at the same moment.
     */
    private Address address;

    /**
     * Loaded in initData; onSelectSex and a successful avatar upload change it, and a successful
     * save stores it back with AppApplication.setUserInfo.
     */
    private User user;

    /**
     * Built lazily by the first doPhotoOperate call and reused after that; the camera and album
     * cases dismiss it before leaving the screen.
     */
    Dialog mDialogSelectImage;
    private static final int CROP = 100;
    private final static String PICTURE_PATH = "picture"; // 获取时，在应用目录后拼接此值
    public final static String ROOT_PATH = "chat"; // 获取时，在应用目录后拼接此值
    /**
     * ROOT_PATH and PICTURE_PATH are compile-time constants, so they already hold their values
     * when this static initializer calls getPictureDir. The storage state is therefore read once,
     * at class load, and the path ends with a separator so a file name can be appended directly.
     */
    private final static String PHOTO_PATH = getPictureDir(); // 拍照图片、头像保存路径

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        tvUsercar.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("个人信息");
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText("保存");

        // The fields below are read without a null check, so this screen expects a user to be
        // cached already.
        user = AppApplication.getUserInfo();
        if (StringUtils.notEmpty(user.getAvatar())) {
            imgAvatar.setImageURI(Uri.parse(user.getAvatar()));
        } else {
            imgAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        }
        if (!StringUtils.isEmpty(user.getName())) {
            etName.setText(user.getName());
        }
        if (!StringUtils.isEmpty(user.getPhone())) {
            tvPhone.setText(user.getPhone());
        }
        if (!StringUtils.isEmpty(user.getSex())) {
            tvSex.setText(user.getSex());
        }

    }

    @Override
    public boolean isEventBusOpen() {
        // Returns true because onSelectSex and onSelectAddress receive their data as EventBus
        // events.
        return true;
    }

    @Override
    public void onClick(View view) {
        // One listener serves the toolbar, the rows and also the dialog's tv_camera, tv_album and
        // tv_cancel buttons, which doPhotoOperate wires to this.
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_address:
                startActivity(new Intent(mContext, AddressListActivity.class));
                break;
            case R.id.ll_sex:
                if (Utils.isFastClick()) {
                    return;
                }

                List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                // currentIndex is the position in sexList, so 0 means 男 and 1 means 女. The value
                // is posted as a SELECT_SEX event rather than applied here, and onSelectSex
                // applies it on the main thread.
                SingleSelectDialog.newInstance(sexList, currentIndex -> {
                    BaseEvent<Integer> baseEvent = new BaseEvent<>();
                    baseEvent.setEventType(EventType.SELECT_SEX);
                    baseEvent.setResults(currentIndex);
                    EventBus.getDefault().post(baseEvent);
                }).show(getSupportFragmentManager());
                break;
            case R.id.toolbar_right_text:
                if (Utils.isFastClick()) {
                    return;
                }
                // An empty or whitespace-only name stops the save before any request is made.
                if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                    showToast("请输入联系人姓名");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("userid", "" + AppApplication.getUserId());
                map.put("userguid", AppApplication.getUserGuid());
                map.put("name", etName.getText().toString().trim());
                // Sex is read from tvSex, so it is whatever initData or onSelectSex last put
                // there.
                map.put("sex", tvSex.getText().toString().trim());
                // After an upload in onActivityResult, user's avatar holds the server's src, so
                // that URL is sent here.
                if (!StringUtils.isEmpty(user.getAvatar())) {
                    map.put("avatar", user.getAvatar());
                }

                // showSubmit is matched by hideProgress in both the success and the error
                // listener.
                showSubmit();
                getDataFromServer(Request.Method.POST, "http://api.example/api2/user/update", map, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        int error = response.optInt("error");
                        if (error != ResponseStatus.STATUS_OK) {
                            showToast(response.optString("message"));
                        } else {
                            // Local state changes only after the server reports STATUS_OK; on an
                            // error message the screen stays open with its edits.
                            user.setName(etName.getText().toString().trim());
                            user.setSex(tvSex.getText().toString().trim());
                            AppApplication.setUserInfo(user);
                            showToast("修改成功");
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        showToast(Utils.getErrorMessage(error));
                    }
                });
                break;
            case R.id.img_avatar:
                if (Utils.isFastClick()) {
                    return;
                }

                // doPhotoOperate, overridden below, is the method that shows the camera/album
                // dialog.
                requestPhotoPermission();
                break;
            case R.id.tv_camera:
                // A fresh timestamped path is kept in preferences rather than a field, so
                // onActivityResult and startActionCrop can read it back after the camera returns.
                String imagePath = getCameraTempFile(null);
                File file = new File(imagePath);
                if (mDialogSelectImage != null) {
                    mDialogSelectImage.dismiss();
                }
                PreferenceUtils.setPrefString(this, "KEY_HEAD_IMAGE_OUT_PATH", imagePath);
                // 调用系统的拍照功能
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getUriFromFile(mContext, file));
                // Request code 1 sends the result to the camera branch, which crops the file just
                // written.
                startActivityForResult(cameraIntent, 1);
                break;
            case R.id.tv_album:
                String albumPath =  getCameraTempFile(null);
                File file1 = new File(albumPath);
                if (mDialogSelectImage != null) {
                    mDialogSelectImage.dismiss();
                }
                PreferenceUtils.setPrefString(this, "KEY_HEAD_IMAGE_OUT_PATH", albumPath);
                // Request code 0 sends the result to the gallery branch, which crops the URI
                // returned in data.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
                this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                break;
            case R.id.tv_cancel:
                // This button exists only inside mDialogSelectImage, so the dialog is already
                // built when this case runs.
                mDialogSelectImage.dismiss();
                break;
            case R.id.tv_usercar:
                // Without a cached user or default car, the certification screen opens; otherwise
                // the car list opens.
                if (AppApplication.getUserInfo() == null || AppApplication.getUserInfo().getDefaultCar() == null) {
                    startActivity(new Intent(mContext, CarCertificationActivity.class));
                } else {
                    startActivity(new Intent(mContext, UserCarListActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled step ends the whole chain, leaving user and the avatar view unchanged.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            // The gallery result carries the picked image's URI; isCamera false makes the crop
            // write its output through a file URI.
            if (requestCode == 0) {
                if (data == null) return;
                Uri uri = data.getData();
                startActionCrop(uri, false);
            } else if (requestCode == 1) {
                // The camera wrote into the stored path, so the crop reads from that same file.
                String imagePath = PreferenceUtils.getPrefString(this, "KEY_HEAD_IMAGE_OUT_PATH", "");
                File file = new File(imagePath);
                startActionCrop(Utils.getUriFromFile(mContext, file), true);
            } else if (requestCode == 2) {
                String imagePath = PreferenceUtils.getPrefString(this, "KEY_HEAD_IMAGE_OUT_PATH", "");
                // The crop wrote its output to the stored path, so this decodes the cropped image
                // from there and sends it as a data URI string.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                Map<String, String> map = new HashMap<>();
                map.put("data", "data:image/jpeg;base64," + Utils.Bitmap2StrByBase64(bitmap));
                getDataFromServer(Request.Method.POST, "http://api.example/upload/upload2", map, JSONObject.class,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                int error = response.optInt("error");
                                if (error == ResponseStatus.STATUS_OK) {
                                    // The new src is only kept on user and shown here; it reaches
                                    // the profile when Save posts it as avatar.
                                    user.setAvatar(response.optJSONObject("results").optString("src"));
                                    imgAvatar.setImageURI(Uri.parse(response.optJSONObject("results").optString("src")));
                                    showToast("上传成功");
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
            }
        }
    }

    @Override
    public void doPhotoOperate() {
        // The dialog and its view are built on the first call only; later calls just show it
        // again.
        if (mDialogSelectImage == null) {
            mDialogSelectImage = new Dialog(this, R.style.ExitAppDialogStyle);
            LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.view_select_image_dialog, null);
            // A huge minimum width makes the content stretch to the full width the dialog window
            // allows.
            dialogView.setMinimumWidth(10000);
            TextView tvCamera = (TextView) dialogView.findViewById(R.id.tv_camera);
            TextView tvAlbum = (TextView) dialogView.findViewById(R.id.tv_album);
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);

            tvCamera.setText("拍照");
            tvCamera.setOnClickListener(this);
            tvAlbum.setText("从相册中选择");
            tvAlbum.setOnClickListener(this);
            tvCancel.setText("取消");
            tvCancel.setOnClickListener(this);

            WindowManager.LayoutParams localLayoutParams = mDialogSelectImage.getWindow()
                    .getAttributes();
            localLayoutParams.x = 0;
            localLayoutParams.y = -1000;
            // Gravity.BOTTOM anchors the chooser to the bottom of the screen.
            localLayoutParams.gravity = Gravity.BOTTOM;
            mDialogSelectImage.onWindowAttributesChanged(localLayoutParams);
            // 设置点击外围解散
            mDialogSelectImage.setCanceledOnTouchOutside(true);
            mDialogSelectImage.setContentView(dialogView);

        }
        mDialogSelectImage.show();
    }

    /**
     * @param newName 未使用，文件名总以当前时间命名
     * @return 拍照图片需要保存的路径
     */
    private String getCameraTempFile(String newName) {
        // The directory is created only when external storage is mounted; otherwise a toast is
        // shown, but a path under PHOTO_PATH is still returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(PHOTO_PATH);
            if (!dir.exists()) {
                dir.mkdirs(); // 本文件夹不存在，就创建完整路径
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        // The name is the current millisecond count, for example 1234567890123.png, so each call
        // yields a new file name.
        String fileName = System.currentTimeMillis() + ".png";
        return PHOTO_PATH + fileName;
    }

    /**
     * 应用图片目录：
     * 有SD卡：<外部存储根目录>/chat/picture/
     * 无SD卡：<应用files目录>/chat/picture/
     */
    public static String getPictureDir() {
        // The root is external storage when it is mounted, else the app's files directory. For
        // example, a root of /sdcard gives /sdcard/chat/picture/.
        StringBuffer sb = new StringBuffer();
        if (hasSdcard()) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            sb.append(AppApplication.getInstance().getFilesDir());
        }
        return sb.append(File.separator).append(ROOT_PATH).append(File.separator).append(PICTURE_PATH)
                .append(File.separator).toString();
    }

    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 剪切
     */
    private void startActionCrop(Uri uri, boolean isCamera) {
        // The crop writes its output to the same stored path the earlier step used, so the
        // request-2 branch finds it there.
        String imagePath = PreferenceUtils.getPrefString(this, "KEY_HEAD_IMAGE_OUT_PATH", "");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪后保存图片的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT,isCamera ? Utils.getUriFromFile(mContext, new File(imagePath)) : Uri.fromFile(new File(imagePath)));
        intent.putExtra("crop", "true");
        // These extras ask for a 1:1 crop scaled to 100×100, with face detection off.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the cropped image goes to EXTRA_OUTPUT rather than back in the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // The grants let the crop activity read the source URI and write to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Request code 2 sends the result to the upload branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void uploadHead(File file, String headType) {
        FileImageUploadUtils.handleUpload(file, headType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a car added in the car screens shows when the user comes
        // back.
        if (AppApplication.getUserInfo() != null && AppApplication.getUserInfo().getDefaultCar() != null) {
            tvUsercar.setText(AppApplication.getUserInfo().getDefaultCar().getCarCode());
        }

        Map<String, String> map = new HashMap<>();
        // Page 1 with page size 1 asks the server for just the first address.
        map.put("pageSize", "1");
        map.put("pageNum", "1");
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/address/getlist", map, AddressList.class, new Response.Listener<AddressList>() {
            @Override
            public void onResponse(AddressList response) {
                // On an empty list, tvAddress keeps its current text and color; request errors are
                // ignored.
                if (response.getResults().size() > 0) {
                    address = response.getResults().get(0);
                    tvAddress.setTextColor(getResources().getColor(R.color.black));
                    tvAddress.setText(address.getDetail());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSex(BaseEvent<Integer> baseEvent) {
        Log.i("onSelectSex", baseEvent.toString());
        if (baseEvent.getEventType() == EventType.SELECT_SEX) {
            if (baseEvent.getResults() == 0) {
                tvSex.setText("男");
                user.setSex("男");
            } else {
                tvSex.setText("女");
                user.setSex("女");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAddress(Address address) {
        this.address = address;
        tvAddress.setTextColor(getResources().getColor(R.color.black));
        tvAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getDistrict() + " " + address.getDetail());
    }
}
