/*
 * Shows and edits a user profile that arrives as a parcelable intent extra, covering avatar,
 * nickname, sex and address, with the mobile number shown only as text. A new avatar goes through
 * a three-step activity-result chain: camera or gallery, then a 1:1 crop, then a local thumbnail
 * save and a multipart upload. The upload result's URL is written back into the shared mUserInfo
 * object. Tapping save copies the text fields into the same object, posts everything with the
 * stored token, and on a server error code of "0" returns the updated object to the caller and
 * finishes.
 */
package com.welratia.cardiy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.ResultReturn;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.FileUtils;
import com.welratia.cardiy.common.utils.ImageUtils;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends Activity {
    /**
     * Extra key used both to read the incoming profile in initView and to return the edited one in
     * modUserinfo.
     */
    public final static String KEY_USERINFO = "key-userinfo";
    public final static int USERINFO_REQUESTCODE = 2000;
    /**
     * Passed to setResult as the result code on a successful save, in place of RESULT_OK.
     */
    public final static int USERINFO_RETURNCODE = 2001;
    /**
     * Single shared profile object: the sex dialog, the upload observer and modUserinfo all mutate
     * it, and modUserinfo sends its final state.
     */
    private UserInfo mUserInfo;
    private FileUtils mFileUtils;

    private Button mBtnBack;
    private TextView textHeadTitle;
    private TextView textSave;

    private RelativeLayout mFace;
    private ImageView imgFace;

    private RelativeLayout mSex;
    private TextView textSex;

    private EditText textNick;
    private TextView textMobile;
    private EditText textAddress;

    private PopupWindow pop;
    private View parentView;

    /**
     * Target the camera writes to; onActivityResult case 1 reads it back because the capture
     * intent is given EXTRA_OUTPUT and so returns its image through this file.
     */
    private File mCameraImageFile;
    /**
     * Set by getFaceTempFile as the crop output, then read by uploadNewPhoto once the crop
     * returns.
     */
    private File mCropImageFile;
    private Bitmap faceBitmap;
    /**
     * Path of the scaled copy that is actually uploaded; it shares the crop file's timestamp and
     * extension but uses a "face_" prefix.
     */
    private String facePath;

    /**
     * Held so both onCompleted and onDestroy can unsubscribe the upload.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_user_info);

        initView();
        // Init must run after initView, since the avatar row's click handler shows pop, which only
        // Init creates.
        Init();
    }

    private void initView() {
        parentView = findViewById(R.id.user_info);

        // May be null; every profile-dependent step below, the sex dialog and the save button all
        // return early or skip work in that case.
        mUserInfo = getIntent().getParcelableExtra(UserInfoActivity.KEY_USERINFO);

        AppContext ac = (AppContext)getApplication();
        mFileUtils = new FileUtils(this, ac.getSavePath());

        mBtnBack = (Button)findViewById(R.id.btnBack);
        textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_info);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.this.finish();
            }
        });

        textSave = (TextView)findViewById(R.id.head_add);
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modUserinfo();
            }
        });

        mFace = (RelativeLayout)findViewById(R.id.user_info_face);
        mFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });

        imgFace = (ImageView)findViewById(R.id.user_info_userface);

        mSex = (RelativeLayout)findViewById(R.id.user_info_sex);
        mSex.setOnClickListener(sexClickListener);

        textSex = (TextView)findViewById(R.id.user_info_sex_text);
        textNick = (EditText)findViewById(R.id.user_info_nick_text);
        textMobile = (TextView)findViewById(R.id.user_info_mobile_text);
        textAddress = (EditText)findViewById(R.id.user_info_address_text);

        // With no profile, the fields keep their layout defaults and only the avatar picker still
        // works.
        if (mUserInfo != null) {
            String icon = mUserInfo.getIcon();
            if (icon != null && !icon.isEmpty()) {
                try {
                    String url = null;
                    if (icon.startsWith("http://")) {
                        url = icon;
                    } else {
                        url = "http://www.server.example:8080" + icon;
                    }
                    new DownloadUrlBitmap().execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mUserInfo.getRealname() != null && !mUserInfo.getRealname().isEmpty()) {
                textNick.setText(mUserInfo.getRealname());
            }

            if (mUserInfo.getMobile() != null && !mUserInfo.getMobile().isEmpty()) {
                textMobile.setText(mUserInfo.getMobile());
            }

            // Sex codes: 1 shows 男, 0 shows 女, and any other value shows 保密; the dialog in
            // sexClickListener relies on the same 0 and 1 indexes.
            if (mUserInfo.getSex() == 1) {
                textSex.setText("男");
            } else if(mUserInfo.getSex() == 0){
                textSex.setText("女");
            } else {
                textSex.setText("保密");
            }

            if (mUserInfo.getAddress() != null && !mUserInfo.getAddress().isEmpty()) {
                textAddress.setText(mUserInfo.getAddress());
            }
        }
    }

    public void Init()
    {
        pop = new PopupWindow(UserInfoActivity.this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        pop.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView bt1 = (TextView) view
                .findViewById(R.id.item_popupwindows_camera);
        TextView bt2 = (TextView) view
                .findViewById(R.id.item_popupwindows_Photo);
        TextView bt3 = (TextView) view
                .findViewById(R.id.item_popupwindows_cancel);
        // The popup's root view also closes it, so tapping the dimmed area acts like cancel.
        parent.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pop.dismiss();
            }
        });
        // 跳转到拍照

        bt1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startActionCamera();
                pop.dismiss();
            }

        });
        // 跳转到相册页面

        bt2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startImagePick();
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pop.dismiss();
            }
        });

    }

    private void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 marks a gallery pick in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void startActionCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageImageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, ImageUtils.getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
            // Request code 1 marks a camera capture; if no app can handle the intent, the
            // exception is swallowed and nothing happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Besides returning the crop target Uri, this sets mCropImageFile and facePath as side effects
     * that uploadNewPhoto depends on.
     */
    private Uri getFaceTempFile(Uri uri) {
        File PHOTO_DIR = new File(mFileUtils.getStorageImageDirectory());
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }

        // Both generated names share one 14-digit timestamp, so the crop file and the face file
        // from one pick always pair up.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // The non-standard lookup is tried first; an empty result falls back to the standard
        // content-Uri resolution.
        String thePath = FileUtils.getAbsolutePathFromNoStandardUri(uri);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = mFileUtils.getFilePathFromUri(uri);
        }
        String ext = FileUtils.getFileFormat(thePath);
        // The source image's extension is kept: a ".png" source gives crop_<time>.png and
        // face_<time>.png, and a source without one defaults to jpg.
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

        // 照片命名
        String cropFileName = "crop_" + timeStamp + "." + ext;
        // 裁剪头像的绝对路径
        mCropImageFile = new File(PHOTO_DIR, cropFileName);
        facePath = PHOTO_DIR + "/face_" + timeStamp + "." + ext;


        Uri cropUri = Uri.fromFile(mCropImageFile);
        return cropUri;
    }

    /**
     * Asks the system crop activity for a square 200x200 result written to the file from
     * getFaceTempFile; request code 0 marks its return.
     */
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", getFaceTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 比例x
        intent.putExtra("aspectY", 1);// 比例y
        intent.putExtra("outputX", 200);// 输出的图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, so nothing is cropped or uploaded and the
        // earlier avatar stays.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case 2:
                    // The gallery returns its selection through the result intent's data Uri.
                    uri = data.getData();
                    startActionCrop(uri);
                    break;
                case 1:
                    if (mCameraImageFile != null) {
                        // The camera file is turned into a content Uri before cropping, because
                        // the crop intent receives this Uri as its input image.
                        uri = mFileUtils.getImageContentUri(mCameraImageFile);
                        startActionCrop(uri);
                    }
                    break;
                case 0:
                    uploadNewPhoto();
                    break;
            }
        }
    }

    /**
     * Must only run after startActionCrop, since mCropImageFile and facePath are set there.
     */
    private void uploadNewPhoto() {
        // 获取头像缩略图
        if (mCropImageFile.exists()) {
            // Decodes the crop into a thumbnail bounded by 200x200, matching the crop size
            // requested.
            faceBitmap = ImageUtils.loadImgThumbnail(mCropImageFile.getAbsolutePath(),
                    200, 200);
        }
        if (faceBitmap != null) {
            try {
                // The bitmap is saved to facePath first because uploadSimpleFile sends that file,
                // not the crop file; a save failure stops before the preview or the upload.
                FileUtils.saveImage(facePath, faceBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.add_img_err), Toast.LENGTH_SHORT).show();
                return;
            }

            if (imgFace != null) {
                imgFace.setImageBitmap(faceBitmap);
            }
            uploadSimpleFile();
        }
    }

    private void uploadSimpleFile() {
        if (facePath != null) {
            final File file = new File(facePath);
            String fileName = Utils.getFileName(facePath);
            // The text after the last dot is the extension, e.g. "face_123.png" gives lastIndexOf
            // 8 and substring(9) gives "png"; a name without a dot yields the whole name.
            String ext = fileName.substring(fileName.lastIndexOf(".")+1);
            String mime = Utils.getMimeType(ext);
            if (mime == null)
                mime = "unknow";

            RequestBody photoRequestBody =
                    RequestBody.create(MediaType.parse(mime), file);
            // The server receives the image in the multipart field "pic" under its local file
            // name.
            MultipartBody.Part photo = MultipartBody.Part.createFormData("pic", fileName, photoRequestBody);

            CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
            // A null manager from builder() is treated as no network connection, and the upload is
            // skipped.
            if (carRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            } else {

                mSubscription = carRetrofitManager.uploadSimpleFile(photo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }
    }

    /**
     * Receives the single upload response; only onNext changes state, by storing the returned URL
     * as the profile icon.
     */
    Observer<ResultReturn> observer = new Observer<ResultReturn>() {
        @Override
        public void onCompleted() {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }

        @Override
        public void onError(Throwable e) {
            Toast.makeText(UserInfoActivity.this, getString(R.string.add_img_err), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(ResultReturn result) {
            // The new icon reaches the server only when save is tapped after this runs; saving
            // earlier sends the previous icon value.
            if (result.getUrl() != null) {
                mUserInfo.setIcon(result.getUrl());
            }
        }
    };

    private View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mUserInfo == null) {
                return;
            }
            // The dialog's checked item is the current sex code, and the selected index is stored
            // straight back as the new code (0 for 女, 1 for 男).
            AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this, 5);
            builder.setTitle(getString(R.string.user_sex_tip));
            final String[] sex = {"女", "男"};
            builder.setSingleChoiceItems(sex,
                    mUserInfo.getSex(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = sex[which];
                            textSex.setText(text);
                            mUserInfo.setSex(which);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    };

    /**
     * Sends the whole profile in one call, so the icon, sex and text fields are all saved
     * together.
     */
    private void modUserinfo() {
        if (mUserInfo == null) {
            return;
        }
        FacilitySharedPreferences pre = FacilitySharedPreferences.getInstance();
        // The saved token is sent with the request; a missing one is sent as "".
        String token = pre.getString("token", "");

        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Edit fields are copied into mUserInfo only here, so unsaved typing is lost if the
            // screen is left with back.
            mUserInfo.setRealname(textNick.getText().toString());
            mUserInfo.setAddress(textAddress.getText().toString());

            Call<ResponseBody> responseBodyCall = carRetrofitManager.setUserInfo(
                    mUserInfo.getIcon(), mUserInfo.getRealname(),
                    mUserInfo.getAddress(), mUserInfo.getSex(), token);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String result = response.body().string();
                            JSONObject object = JSON.parseObject(result);
                            String error = object.getString("error");
                            // Success is decided only by the JSON field "error" equal to "0"; any
                            // other value leaves the screen open with no message.
                            if (error != null && error.equals("0")) {
                                Toast.makeText(UserInfoActivity.this, "success", Toast.LENGTH_SHORT).show();
                                Intent intentRet = new Intent();
                                // The edited object goes back under the same key it came in with,
                                // so the caller can read it in onActivityResult.
                                intentRet.putExtra(UserInfoActivity.KEY_USERINFO,
                                        mUserInfo);
                                UserInfoActivity.this.setResult(
                                        UserInfoActivity.USERINFO_RETURNCODE,
                                        intentRet);
                                UserInfoActivity.this.finish();
                            }
                        } else {
                            Toast.makeText(UserInfoActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(UserInfoActivity.this, "onFailure:"+t.toString(), Toast.LENGTH_SHORT).show();
                    // A network failure closes the screen without setting a result, so the caller
                    // gets no updated profile.
                    UserInfoActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops a pending upload from calling the observer after the activity
        // is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Loads the existing avatar off the main thread; only onPostExecute touches the view.
     */
    private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                InputStream in = url.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imgFace != null) {
                // A null bitmap clears the image view rather than keeping the layout's
                // placeholder.
                imgFace.setImageBitmap(bitmap);
            }
        }
    }
}
