/*
 * Runs the order review screen. The user sets a suggestion toggle and eight star ratings, types
 * free text, and attaches up to nine photos taken with the camera or picked from the album, then
 * submits everything for the order id passed in the launching intent. Picked photos live in the
 * shared list ImageUtils.selectBitmap. On submit they are uploaded one at a time: each finished
 * upload starts the next one, using the success counter imgUploadSuccess as the index. The
 * returned urls gather in arrayImg. Once the counter equals the list size, createComment posts the
 * review with those urls, and a success response closes the screen.
 */
package com.welratia.cardiy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.common.model.ResultReturn;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.FileUtils;
import com.welratia.cardiy.common.utils.ImageUtils;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.DataGridView;
import com.welratia.cardiy.common.view.RatingBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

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

public class CommentActivity extends Activity{
    public static final String KEY_ORDER = "key_order";
    private Button mBtnBack;
    private TextView textHeadTitle;
    private TextView textCommitTip;
    private TextView textCommit;

    /**
     * Order being reviewed, read from the KEY_ORDER extra in onCreate; it is -1 when the extra is
     * absent, and it is sent unchanged in the comment request.
     */
    private int mOrderId;

    private ImageView imgServe;
    /**
     * Starts true, matching the selected icon. Its value decides which of the two suggestion
     * strings is sent as level1 in createCommentCall.
     */
    private boolean imgServeFlag = true;//是否提意见
    private EditText editServe;
    private RatingBar serve2RatingBar;
    private RatingBar serve3RatingBar;
    private RatingBar serve4RatingBar;
    private RatingBar serve5RatingBar;
    private RatingBar serve6RatingBar;
    private RatingBar serve7RatingBar;
    private RatingBar server1RatingBar;
    private RatingBar server2RatingBar;
    private TextView textServe;

    /**
     * Target file handed to the camera app as EXTRA_OUTPUT. onActivityResult adds its path to the
     * selection when the capture returns RESULT_OK.
     */
    private File mCameraImageFile;
    private FileUtils mFileUtils;
    /**
     * Collects one {"url": ...} object per uploaded photo in upload order. It is serialized into
     * imgContent and cleared at the start of each submit, so urls from an earlier attempt are not
     * reused.
     */
    private JSONArray arrayImg = new JSONArray();
    private ProgressDialog progressDialog = null;
    /**
     * Holds every upload subscription so a new submit or onDestroy can unsubscribe the ones still
     * running.
     */
    private List<Subscription> mImgSubscriptionList = new ArrayList<>();
    /**
     * Static, so its value is shared by every instance of this screen; onCreate resets it to 0. It
     * counts uploads that returned a url and is also the index of the next photo to upload.
     */
    private static int imgUploadSuccess = 0;
    /**
     * Set by onNext when a finished upload returned no url. onCompleted then stops the chain
     * instead of uploading the next photo.
     */
    private boolean imgUploadNoUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared selection list and its loaded counter are emptied here, so photos picked on
        // an earlier screen of this kind do not show up or get uploaded.
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ImageUtils.selectBitmap.clear();
        ImageUtils.selectBitmapNum = 0;
        imgUploadSuccess = 0;
        Intent intent = getIntent();
        mOrderId = intent.getIntExtra(KEY_ORDER,-1);
        setContentView(R.layout.activity_order_comment);

        // initView must run before Init because it assigns parentView, which the grid's add tile
        // uses as the popup anchor.
        initView();
        Init();
    }

    void initView(){
        AppContext ac = (AppContext)getApplication();
        // The save path from the application object roots the directory used both for camera
        // captures and for compressed upload copies.
        mFileUtils = new FileUtils(CommentActivity.this, ac.getSavePath());
        parentView = findViewById(R.id.order_comment);
        mBtnBack = (Button)findViewById(R.id.btnBack);
        textHeadTitle = (TextView)findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.order_comment_title);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textCommitTip = (TextView)findViewById(R.id.order_pay_commit_tip);
        textCommit = (TextView)findViewById(R.id.order_pay_commit);
        textCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on every tap and is not cancelable, so it stays up until a
                // later response, failure or early exit dismisses it.
                progressDialog = new ProgressDialog(CommentActivity.this);
                progressDialog.setCancelable(false);
                //有照片则先上传照片，否则直接评论
                if ((ImageUtils.selectBitmap != null && ImageUtils.selectBitmap.size() > 0) ||
                        imgUploadSuccess != ImageUtils.selectBitmap.size()) {
                    // This branch runs when photos are selected or when the counter disagrees with
                    // the list size. It resets the counter, the url array and the no-url flag, so
                    // the whole upload restarts from index 0.
                    arrayImg.clear();
                    imgUploadSuccess = 0;
                    imgUploadNoUrl = false;
                    // Subscriptions still running from an earlier tap are cancelled so that their
                    // observers cannot advance the counter that was just reset.
                    for (int i = 0; i < mImgSubscriptionList.size(); i++) {
                        Subscription mSubscription = mImgSubscriptionList.get(i);
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                    }
                    mImgSubscriptionList.clear();
                    // Reached when the list is empty but the counter was not, for example 0 photos
                    // after an earlier run counted 2. The comment is then posted without images.
                    if (ImageUtils.selectBitmap.size() == 0) {
                        progressDialog.setMessage(getString(R.string.upload_content));
                        progressDialog.show();
                        createComment();
                        return;
                    }
                    progressDialog.setMessage(getString(R.string.upload_img));
                    progressDialog.show();
                    // builder returns null when there is no network connection. In that case the
                    // user gets a toast and the upload never starts.
                    CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
                    if (carRetrofitManager == null) {
                        Toast toast = Toast.makeText(CommentActivity.this,
                                getString(R.string.no_network_connection), Toast.LENGTH_SHORT);
                        toast.show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        return;
                    }
                    // Starts the chain with index 0; imgObserver.onCompleted continues it for the
                    // remaining photos.
                    uploadImgFile(carRetrofitManager,ImageUtils.selectBitmap.get(imgUploadSuccess).getImagePath());

                } else {
                    // Taken when no photos are selected and the counter is already 0, so the
                    // comment goes out without an upload step.
                    progressDialog.setMessage(getString(R.string.upload_content));
                    progressDialog.show();
                    createComment();
                }
            }
        });

        imgServe = (ImageView)findViewById(R.id.comment_serve_1_select);
        textServe = (TextView)findViewById(R.id.comment_serve_1_select_tip);
        imgServe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon, label and colour to match; the flag
                // is read only when the request is built.
                imgServeFlag = !imgServeFlag;
                if (imgServeFlag){
                    imgServe.setImageResource(R.drawable.btn_kongjian_s);
                    textServe.setText(getString(R.string.commit_suggest));
                    textServe.setTextColor(getResources().getColor(R.color.text_color_blue));
                }else {
                    imgServe.setImageResource(R.drawable.btn_kongjian_n);
                    textServe.setText(getString(R.string.commit_suggest_no));
                    textServe.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
        });
        editServe = (EditText)findViewById(R.id.comment_serve_1_text);
        editServe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the running character count of the suggestion text after every edit, e.g.
                // typing "abc" shows 3.
                textCommitTip.setText("已输入" + s.length() + "字");
            }
        });

        serve2RatingBar = (RatingBar)findViewById(R.id.comment_serve_2_ratingbar);
        // The empty listeners do nothing; the ratings are read directly from each bar's getRating
        // when the request is built.
        serve2RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        serve3RatingBar = (RatingBar)findViewById(R.id.comment_serve_3_ratingbar);
        serve3RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        serve4RatingBar = (RatingBar)findViewById(R.id.comment_serve_4_ratingbar);
        serve4RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        serve5RatingBar = (RatingBar)findViewById(R.id.comment_serve_5_ratingbar);
        serve5RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        serve6RatingBar = (RatingBar)findViewById(R.id.comment_serve_6_ratingbar);
        serve6RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        serve7RatingBar = (RatingBar)findViewById(R.id.comment_serve_7_ratingbar);
        serve7RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        server1RatingBar = (RatingBar)findViewById(R.id.comment_server_1_ratingbar);
        server1RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
        server2RatingBar = (RatingBar)findViewById(R.id.comment_server_2_ratingbar);
        server2RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
            }
        });
    }

    public void Init() {
        // Builds the bottom popup with camera, album and cancel entries. Each entry, and a tap on
        // the surrounding parent layout, dismisses it and clears the slide-in animation started
        // when it opened.
        pop = new PopupWindow(CommentActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera result comes back through onActivityResult with request code 1. Album
                // picks are expected to land in the shared selection list, which onResume then
                // shows.
                startActionCamera();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UIHelper.showAlbumActivity(CommentActivity.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        noScrollgridview = (DataGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // update starts the background loop that sends refresh messages, so the grid redraws once
        // the shared list has been counted.
        adapter = new GridAdapter(CommentActivity.this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The tile just after the last photo is the add tile, so a tap there opens
                        // the popup at the bottom of the screen. A tap on any other tile opens the
                        // image browser at that photo's index.
                        if (position == ImageUtils.selectBitmap.size()) {
                            ll_popup.startAnimation(AnimationUtils
                                    .loadAnimation(CommentActivity.this,
                                            R.anim.activity_translate_in));
                            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                        } else {
                            UIHelper.showImageBrowserActivity(CommentActivity.this,position);
                        }
                    }
                });
    }

    private void startActionCamera() {
        try {
            // Creates the storage directory if it is missing, then builds a new file name so each
            // capture gets its own file.
            File PHOTO_DIR = new File(mFileUtils.getStorageImageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, ImageUtils.getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
            // If no app can handle the capture intent, the exception is swallowed and nothing
            // happens for the user.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The capture is added only when fewer than nine photos are selected, so the
                    // grid's nine-item limit holds. Cancelled captures and other result codes are
                    // ignored.
                    if (mCameraImageFile != null&&ImageUtils.selectBitmap.size()<9) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImagePath(mCameraImageFile.getAbsolutePath());
                        ImageUtils.selectBitmap.add(takePhoto);
                    }
                    break;
            }
        }
    }

    private Call<ResponseBody> createCommentCall() {
        String describe = null;
        String imgContent = null;
        // The ".00" pattern always gives two decimals and no forced integer digit, e.g. 4.5
        // becomes "4.50", 3 becomes "3.00" and 0 becomes ".00".
        DecimalFormat df =new DecimalFormat(".00");
        String level1;
        if (imgServeFlag){
            level1 = getString(R.string.commit_suggest);
        }else {
            level1 = getString(R.string.commit_suggest_no);
        }
        String level2 = df.format(serve2RatingBar.getRating());
        String level3 = df.format(serve3RatingBar.getRating());
        String level4 = df.format(serve4RatingBar.getRating());
        String level5 = df.format(serve5RatingBar.getRating());
        String level6 = df.format(serve6RatingBar.getRating());
        String level7 = df.format(serve7RatingBar.getRating());
        String level11 = df.format(server1RatingBar.getRating());
        String level12 = df.format(server2RatingBar.getRating());
        // An empty text box leaves describe null, and an empty url array leaves imgContent null.
        // Both are passed as null to the request.
        if (editServe.getText().length()>0){
            describe = editServe.getText().toString();
        }
        if (arrayImg != null && arrayImg.size() > 0){
            // Gives a JSON array text such as [{"url":"a"},{"url":"b"}] in upload order.
            imgContent = arrayImg.toString();
        }
        String token = FacilitySharedPreferences.getInstance().getString("token", "");
        Call<ResponseBody> call = null;
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // Returns null without a network manager, and also without a stored token. In both cases
        // createComment only dismisses the dialog.
        if (carRetrofitManager == null) {
            Toast toast = Toast.makeText(CommentActivity.this,
                    getString(R.string.no_network_connection), Toast.LENGTH_SHORT);
            toast.show();
            return null;
        }

        if (token != null && !token.isEmpty()) {
            call = carRetrofitManager
                    .createOrderComment(describe,mOrderId,level1, level2,level3,
                            level4, level5,level6, level7,level11, level12,imgContent,
                            token);
        } else {
            call = null;
        }
        return call;
    }

    /**
     * Sends the request built by createCommentCall asynchronously. A body whose "error" field
     * equals "0" closes the screen, and any other body, a missing body or a read error shows an
     * "error" toast. A transport failure shows the cause and also closes the screen.
     */
    private void createComment(){
        Call<ResponseBody> call = createCommentCall();
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response.body() != null) {
                            // The body can be read only once, and reading it can throw
                            // IOException, which is why the try block wraps the read.
                            String str = response.body().string();
                            JSONObject jsonObj = JSON.parseObject(str);
                            String error = jsonObj.getString("error");
                            if (error != null && error.equals("0")) {
                                finish();
                            } else {
                                Toast toast = Toast.makeText(CommentActivity.this,
                                        "error", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(CommentActivity.this,
                                    "error", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(CommentActivity.this,
                                "error", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast toast = Toast.makeText(CommentActivity.this,
                            "onFailure:" + t.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                    finish();
                }
            });
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends one image as the multipart part "pic". Its completion drives imgObserver, which chains
     * the next upload, so at most one upload from this chain runs at a time.
     */
    private void uploadImgFile(CarRetrofitManager carRetrofitManager,String imgPath){
        if (imgPath != null) {//图片
            File file = new File(imgPath);
            String filename = Utils.getFileName(imgPath);
            // The text after the last dot, lowercased, is used as the extension, e.g. "IMG_1.JPG"
            // gives "jpg". Utils.getMimeType maps it to a MIME type, and null means the type is
            // rejected.
            String type = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
            type = Utils.getMimeType(type);
            if (type == null) {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.upload_fail_type));
                    progressDialog.dismiss();
                }
                Toast.makeText(CommentActivity.this,
                        getString(R.string.upload_fail_type), Toast.LENGTH_SHORT).show();
            } else {
                RequestBody requestBody;
                String newImgPath;
                if (type.contains("jpeg")) {
                    // JPEGs are first recompressed at quality 60 into a new file with a random
                    // ten-character name in the storage directory. That copy is uploaded, and the
                    // part is named after the copy's full path.
                    String savePath = mFileUtils.getRandomString(10) + ".jpg";
                    newImgPath = mFileUtils.getStorageImageDirectory() + "/" + savePath;
                    newImgPath = ImageUtils.compressImage(imgPath,newImgPath,60);
                    if (newImgPath != null) {
                        file = new File(newImgPath);
                        requestBody = RequestBody.create(MediaType.parse(type), file);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("pic", newImgPath, requestBody);
                        Subscription mSubscription = carRetrofitManager.uploadSimpleFile(body).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imgObserver);
                        mImgSubscriptionList.add(mSubscription);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(CommentActivity.this,
                                getString(R.string.upload_fail_type), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Types other than JPEG are sent as the original file, under its own file
                    // name.
                    requestBody = RequestBody.create(MediaType.parse(type), file);
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("pic", filename, requestBody);
                    Subscription mSubscription = carRetrofitManager.uploadSimpleFile(body).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(imgObserver);
                    mImgSubscriptionList.add(mSubscription);
                }
            }
        }
    }
    /**
     * Receives each single upload's result. onNext records the url and advances the counter.
     * onCompleted then either stops, posts the comment when every photo is done, or uploads the
     * photo at the new counter index. With three photos, the counts go 1, 2, 3, and at 3
     * createComment runs.
     */
    Observer<ResultReturn> imgObserver = new Observer<ResultReturn>() {
        @Override
        public void onCompleted() {
            // A missing url stops the chain here, so the remaining photos are not uploaded and the
            // comment is not posted.
            if (imgUploadNoUrl) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CommentActivity.this,
                        getString(R.string.upload_fail_type), Toast.LENGTH_SHORT).show();
                return;
            }
            // The comparison uses the current list size, so the comment is posted only after the
            // counter has reached the number of selected photos.
            if(imgUploadSuccess == ImageUtils.selectBitmap.size()){
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.upload_content));
                }
                createComment();
            }else {
                // The manager is fetched again before each follow-up upload; without a network
                // connection the chain stops with a toast.
                CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
                if (carRetrofitManager == null) {
                    Toast toast = Toast.makeText(CommentActivity.this,
                            getString(R.string.no_network_connection), Toast.LENGTH_SHORT);
                    toast.show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                uploadImgFile(carRetrofitManager,ImageUtils.selectBitmap.get(imgUploadSuccess).getImagePath());
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error ends the upload stream without onCompleted, so no further photo is
            // uploaded. The dialog is closed and the user is told the upload failed.
            if (e != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CommentActivity.this,
                        getString(R.string.upload_fail_type), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(ResultReturn resultReturn) {
            // The counter, and with it the index of the next upload, only advances when the server
            // returns a url. Without one, onCompleted stops the uploads and closes the dialog.
            if (resultReturn.getUrl() != null) {
                JSONObject orderItemObject = new JSONObject();
                orderItemObject.put("url",resultReturn.getUrl());
                arrayImg.add(orderItemObject);
                imgUploadSuccess++;
            } else {
                imgUploadNoUrl = true;
            }
        }
    };

    @Override
    public void onResume() {
        // Refreshes the grid on return from the camera, album or browser screens, since they may
        // have changed the shared selection list.
        adapter.update();
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Unsubscribing pending uploads keeps their observers from showing toasts or starting the
        // comment request after the screen is gone.
        for (int i=0;i<mImgSubscriptionList.size();i++){
            Subscription mSubscription = mImgSubscriptionList.get(i);
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
        mImgSubscriptionList.clear();
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }
        public void setShape(boolean shape) {
            this.shape = shape;
        }
        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        public void update() {
            loading();
        }
        public int getCount() {
            // With nine photos there is no add tile; otherwise the count is size + 1, e.g. 2
            // photos give 3 tiles, the last being the add button.
            if(ImageUtils.selectBitmap.size() == 9){
                return 9;
            }
            return (ImageUtils.selectBitmap.size() + 1);
        }
        public Object getItem(int arg0) {
            return null;
        }
        public long getItemId(int arg0) {
            return 0;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }
        /**
         * Reuses recycled tile views through the ViewHolder tag. The tile at index size shows the
         * add icon, and every earlier tile shows the stored bitmap of that photo.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_item, parent,
                        false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.image_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == ImageUtils.selectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(ImageUtils.selectBitmap.get(position).getBitmap());
            }
            return convertView;
        }
        public class ViewHolder {
            public ImageView image;
        }
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        /**
         * A background thread raises ImageUtils.selectBitmapNum one step at a time up to the list
         * size, sending a refresh message on each step and one final one. For example, a count of
         * 0 with 3 photos sends four messages.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (ImageUtils.selectBitmapNum == ImageUtils.selectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            ImageUtils.selectBitmapNum++;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }
    /**
     * Root view of the screen, set in initView and used as the anchor when the add tile opens the
     * popup.
     */
    private View parentView;
    private DataGridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * The popup and its inner layout are built once in Init and reused each time the add tile is
     * tapped; ll_popup carries the slide-in animation.
     */
    private PopupWindow pop;
    private LinearLayout ll_popup;
}
