/*
 * Collects a review of a car model and posts it to the server. The review has a suggestion toggle,
 * four service text fields, eight star ratings with notes, and up to nine photos. Photos live in
 * the shared ImageUtils.selectBitmap list, which the camera result here or the album screen fills,
 * and a grid shows them with a trailing cell that opens a picker popup. On submit, photos upload
 * one at a time: the shared observer records each returned URL and then either starts the next
 * upload or, after the last one, calls createComment, which sends the form with the URLs as a JSON
 * array. One progress dialog created on submit is shared by these callbacks, and the callback that
 * ends the chain dismisses it.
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
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.common.AppManager;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarComment;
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

public class CarCommentActivity extends Activity {
    /**
     * Intent extra key for the Parcelable CarComment read in onCreate. createCommentCall reads its
     * chexi and chexing ids and names, so launchers must supply it.
     */
    public final static String KEY_CARCOMMENT = "key_carcomment";
    private FileUtils mFileUtils;
    private View parentView;
    private Button mBtnBack;
    private TextView textHeadTitle, textCommitTip, textCommit, textServe;
    private EditText editServe, editServe2, editServe3, editServe4, editCheXing1, editCheXing2, editCheXing3, editCheXing4,
            editCheXing5, editCheXing6, editCheXing7, editCheXing8;
    private RatingBar chexing1RatingBar;
    private RatingBar chexing2RatingBar;
    private RatingBar chexing3RatingBar;
    private RatingBar chexing4RatingBar;
    private RatingBar chexing5RatingBar;
    private RatingBar chexing6RatingBar;
    private RatingBar chexing7RatingBar;
    private RatingBar chexing8RatingBar;
    /**
     * Toggled by the imgServe tap. createCommentCall uses it to choose which of two string
     * resources it sends as the level value.
     */
    private boolean imgServeFlag = false;
    private ImageView imgServe;
    /**
     * Holds one {"url": ...} object per uploaded photo, in upload order. Each photo submit clears
     * it, and createCommentCall serializes it as the image content.
     */
    private JSONArray arrayImg = new JSONArray();
    private ProgressDialog progressDialog = null;
    /**
     * Counts successful uploads in the current submit and doubles as the index of the next photo
     * to upload. With three photos, after the first onNext it is 1, so onCompleted uploads
     * selectBitmap entry 1. It is reset in onCreate and on each photo submit.
     */
    private static int imgUploadSuccess = 0;
    /**
     * Set by onNext when the server returns no URL. onCompleted then stops the chain instead of
     * uploading the next photo.
     */
    private boolean imgUploadFailed = false;
    private CarComment mCarComment;

    private PopupWindow pop;
    private LinearLayout ll_popup;
    private DataGridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * File the camera app is told to write into. onActivityResult reads it back under request code
     * 1.
     */
    private File mCameraImageFile;
    /**
     * Upload subscriptions, kept so that a new submit or onDestroy can unsubscribe any still
     * running.
     */
    private List<Subscription> mImgSubscriptionList = new ArrayList<Subscription>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Clears the static selection so photos picked on an earlier screen do not appear here.
        // selectBitmapNum is zeroed so GridAdapter.loading counts up from the start.
        ImageUtils.selectBitmap.clear();
        ImageUtils.selectBitmapNum = 0;
        imgUploadSuccess = 0;
        // getParcelableExtra returns null when the extra is absent, and createCommentCall would
        // then fail on its first getter.
        mCarComment = getIntent().getParcelableExtra(KEY_CARCOMMENT);
        setContentView(R.layout.activity_car_order_comment);
        // initView runs first because Init's grid click shows the popup over parentView, and
        // startActionCamera uses mFileUtils, both of which initView sets.
        initView();
        Init();
    }

    void initView() {
        AppContext ac = (AppContext) getApplication();
        // Rooted at the application's save path. It supplies the camera photo directory and the
        // random names for compressed JPEG copies.
        mFileUtils = new FileUtils(this, ac.getSavePath());
        parentView = findViewById(R.id.order_comment);
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.order_comment_title);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textCommitTip = (TextView) findViewById(R.id.order_pay_commit_tip);
        textCommit = (TextView) findViewById(R.id.order_pay_commit);
        textCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each tap. Because it is not cancelable, the user
                // cannot tap submit again while uploads or the comment post are running.
                progressDialog = new ProgressDialog(CarCommentActivity.this);
                progressDialog.setCancelable(false);
                if (ImageUtils.selectBitmap != null && ImageUtils.selectBitmap.size() > 0) {
                    // Resets upload state so a retry starts again from photo index 0 with an empty
                    // URL list.
                    arrayImg.clear();
                    imgUploadSuccess = 0;
                    imgUploadFailed = false;
                    // Cancels subscriptions left from an earlier attempt, so their observer
                    // callbacks cannot advance the shared counter.
                    for (int i = 0; i < mImgSubscriptionList.size(); i++) {
                        Subscription item = mImgSubscriptionList.get(i);
                        if (item != null && !item.isUnsubscribed()) {
                            item.unsubscribe();
                        }
                        mImgSubscriptionList.clear();
                    }
                    progressDialog.setMessage(getString(R.string.upload_img));
                    progressDialog.show();
                    CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
                    // A null manager is treated as no network: the user gets a toast and the
                    // dialog closes before any upload starts.
                    if (retrofitManager == null) {
                        Toast.makeText(CarCommentActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // Starts the chain at photo 0, since the counter was just reset.
                        // imgObserver.onCompleted starts each later upload.
                        uploadImgFile(retrofitManager, ImageUtils.selectBitmap.get(imgUploadSuccess).getImagePath());
                    }
                } else {
                    // With no photos selected, the form is posted straight away with no image
                    // content.
                    progressDialog.setMessage(getString(R.string.upload_content));
                    progressDialog.show();
                    createComment();
                }
            }
        });

        imgServe = (ImageView) findViewById(R.id.comment_serve_1_select);
        textServe = (TextView) findViewById(R.id.comment_serve_1_select_tip);
        imgServe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, then updates the icon, label and colour to match its
                // new value.
                imgServeFlag = !imgServeFlag;
                if (imgServeFlag) {
                    imgServe.setImageResource(R.drawable.btn_kongjian_s);
                    textServe.setText(getString(R.string.commit_suggest));
                    textServe.setTextColor(getResources().getColor(R.color.text_color_blue));
                } else {
                    imgServe.setImageResource(R.drawable.btn_kongjian_n);
                    textServe.setText(getString(R.string.commit_suggest_no));
                    textServe.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
        });

        editServe = (EditText) findViewById(R.id.comment_serve_1_text);
        editServe2 = (EditText) findViewById(R.id.comment_serve_2_text);
        editServe3 = (EditText) findViewById(R.id.comment_serve_3_text);
        editServe4 = (EditText) findViewById(R.id.comment_serve_4_text);

        editCheXing1 = (EditText) findViewById(R.id.comment_chexing_1_text);
        editCheXing2 = (EditText) findViewById(R.id.comment_chexing_2_text);
        editCheXing3 = (EditText) findViewById(R.id.comment_chexing_3_text);
        editCheXing4 = (EditText) findViewById(R.id.comment_chexing_4_text);
        editCheXing5 = (EditText) findViewById(R.id.comment_chexing_5_text);
        editCheXing6 = (EditText) findViewById(R.id.comment_chexing_6_text);
        editCheXing7 = (EditText) findViewById(R.id.comment_chexing_7_text);
        editCheXing8 = (EditText) findViewById(R.id.comment_chexing_8_text);

        chexing1RatingBar = (RatingBar) findViewById(R.id.comment_chexing_1_ratingbar);
        // These listeners do nothing. createCommentCall reads each bar's current value with
        // getRating at submit time.
        chexing1RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing2RatingBar = (RatingBar) findViewById(R.id.comment_chexing_2_ratingbar);
        chexing2RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing3RatingBar = (RatingBar) findViewById(R.id.comment_chexing_3_ratingbar);
        chexing3RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing4RatingBar = (RatingBar) findViewById(R.id.comment_chexing_4_ratingbar);
        chexing4RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing5RatingBar = (RatingBar) findViewById(R.id.comment_chexing_5_ratingbar);
        chexing5RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing6RatingBar = (RatingBar) findViewById(R.id.comment_chexing_6_ratingbar);
        chexing6RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing7RatingBar = (RatingBar) findViewById(R.id.comment_chexing_7_ratingbar);
        chexing7RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        chexing8RatingBar = (RatingBar) findViewById(R.id.comment_chexing_8_ratingbar);
        chexing8RatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
    }

    public void Init() {
        // Builds the bottom popup once with three actions: camera, album and cancel. The grid's
        // trailing cell shows it.
        pop = new PopupWindow(CarCommentActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable, which older platform versions need before an
        // outside touch or back press will dismiss it.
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
        // A tap on the popup's outer area closes it, the same as cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result arrives in onActivityResult with request code 1.
                startActionCamera();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album screen adds its picks to the shared selection. onResume refreshes the
                // grid when this screen returns.
                UIHelper.showAlbumActivity(CarCommentActivity.this);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        noScrollgridview = (DataGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Runs the first refresh pass before the grid is attached.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell at index size is the add cell, because getCount returns size + 1 below
                // nine photos. With two photos, cells 0 and 1 show images and cell 2 opens the
                // popup.
                if (position == ImageUtils.selectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(CarCommentActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                } else {
                    // A photo cell opens the image browser at that index of the shared selection.
                    UIHelper.showImageBrowserActivity(CarCommentActivity.this, position);
                }
            }
        });
    }

    private void startActionCamera() {
        try {
            // Makes sure the storage image directory exists, so the camera app has somewhere to
            // write the file.
            File PHOTO_DIR = new File(mFileUtils.getStorageImageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, ImageUtils.getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
            // If no activity can handle the capture intent, the exception is caught and nothing
            // else happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture adds nothing to the selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //当requestCode为1的时候执行拍摄照片操作
                    if (mCameraImageFile != null && ImageUtils.selectBitmap.size() < 9) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImagePath(mCameraImageFile.getAbsolutePath());
                        ImageUtils.selectBitmap.add(takePhoto);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the Retrofit call for the review form. It returns null when there is no network
     * manager or no stored token, and createComment then closes the dialog.
     */
    private Call<ResponseBody> createCommentCall() {
        String levelStr = null;
        String imgContent = null;
        if (imgServeFlag) {
            levelStr = getString(R.string.commit_suggest);
        } else {
            levelStr = getString(R.string.commit_suggest_no);
        }
        // imgContent stays null when no photos were uploaded, so the photo-free path sends no
        // image array.
        if (arrayImg != null && arrayImg.size() > 0) {
            imgContent = arrayImg.toString();
        }
        Call<ResponseBody> call = null;
        // The login token is read from preferences and defaults to the empty string. An empty
        // token produces no call and no toast.
        String token = FacilitySharedPreferences.getInstance().getString("token", "");
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            if (token != null && !token.isEmpty()) {
                call = carRetrofitManager.postCommentCheXi(mCarComment.getChexiId(), mCarComment.getChexiName(),
                        mCarComment.getChexingId(), mCarComment.getChexingName(), levelStr,
                        editServe.getText().toString(), editServe2.getText().toString(), editServe3.getText().toString(),
                        editServe4.getText().toString(), chexing1RatingBar.getRating(), editCheXing1.getText().toString(),
                        chexing2RatingBar.getRating(), editCheXing2.getText().toString(), chexing3RatingBar.getRating(), editCheXing3.getText().toString(),
                        chexing4RatingBar.getRating(), editCheXing4.getText().toString(), chexing5RatingBar.getRating(), editCheXing5.getText().toString(),
                        chexing6RatingBar.getRating(), editCheXing6.getText().toString(), chexing7RatingBar.getRating(), editCheXing7.getText().toString(),
                        chexing8RatingBar.getRating(), editCheXing8.getText().toString(), imgContent, token);
            }
        }
        return call;
    }

    /**
     * Sends the form built by createCommentCall. Retrofit's enqueue on Android delivers these
     * callbacks on the main thread, so they can touch the dialog and show toasts directly.
     */
    private void createComment() {
        Call<ResponseBody> responseBodyCall = createCommentCall();
        if (responseBodyCall != null) {
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (response.body() != null) {
                            // string() reads and consumes the response body, so it is read only
                            // once here.
                            String body = response.body().string();
                            JSONObject json = JSON.parseObject(body);
                            String error = json != null ? json.getString("error") : null;
                            // Success means the JSON field "error" equals the string "0". The
                            // screen then closes.
                            if (error != null && error.equals("0")) {
                                finish();
                            } else {
                                // Any other reply leaves the screen open with its inputs filled
                                // in, so the user can submit again.
                                Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CarCommentActivity.this, "onFailure:" + t.toString(), Toast.LENGTH_SHORT).show();
                    // On a transport failure the screen closes after the toast, unlike a
                    // server-side error, which keeps it open.
                    finish();
                }
            });
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uploads one photo under the multipart field "pic". It derives the MIME type from the file
     * extension. A JPEG is first recompressed at quality 60 into a copy with a random
     * ten-character name, and other types are sent as they are.
     */
    private void uploadImgFile(CarRetrofitManager retrofitManager, String path) {
        if (path != null) {
            File file = new File(path);
            String fileName = Utils.getFileName(path);
            // The extension is taken after the last dot and lowercased, so "IMG_1.JPG" gives
            // "jpg". If the name has no dot, lastIndexOf returns -1 and the whole name is used.
            String type = Utils.getMimeType(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
            // For an unrecognized type the dialog closes and the chain ends. No later photo is
            // tried.
            if (type == null) {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.upload_fail_type));
                    progressDialog.dismiss();
                }
            } else {
                if (type.contains("jpeg")) {
                    String targetFileName = mFileUtils.getRandomString(10) + ".jpg";
                    // compressImage returns the path of the written copy, or null when compression
                    // fails, which ends the chain.
                    targetFileName = ImageUtils.compressImage(path, mFileUtils.getStorageImageDirectory() + "/" + targetFileName, 60);
                    if (targetFileName != null) {
                        File targetFile = new File(targetFileName);
                        RequestBody photoRequestBody = RequestBody.create(MediaType.parse(type), targetFile);
                        // The part's filename here is the full path that compressImage returned,
                        // not the bare file name.
                        MultipartBody.Part photo = MultipartBody.Part.createFormData("pic", targetFileName, photoRequestBody);

                        // The request runs on the io scheduler, and the observer runs on the main
                        // thread because it updates the dialog and starts further calls.
                        Subscription subscription = retrofitManager.uploadSimpleFile(photo).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imgObserver);
                        mImgSubscriptionList.add(subscription);
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    RequestBody photoRequestBody = RequestBody.create(MediaType.parse(type), file);
                    MultipartBody.Part photo = MultipartBody.Part.createFormData("pic", fileName, photoRequestBody);

                    Subscription subscription = retrofitManager.uploadSimpleFile(photo).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(imgObserver);
                    mImgSubscriptionList.add(subscription);
                }
            }
        }
    }

    /**
     * One observer is shared by every upload in the chain. onNext records the result, and
     * onCompleted picks the next step from the shared counter and flag.
     */
    Observer<ResultReturn> imgObserver = new Observer<ResultReturn>() {
        @Override
        public void onCompleted() {
            if (imgUploadFailed) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
            } else if (imgUploadSuccess == ImageUtils.selectBitmap.size()) {
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.upload_content));
                }
                createComment();
            } else {
                // Otherwise the next photo is uploaded at the index held in the counter, using a
                // fresh network manager.
                CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
                if (retrofitManager == null) {
                    Toast.makeText(CarCommentActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    uploadImgFile(retrofitManager, ImageUtils.selectBitmap.get(imgUploadSuccess).getImagePath());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CarCommentActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNext(ResultReturn result) {
            // The counter advances only when the server returns a URL. If no URL comes back,
            // the chain stops and onCompleted closes the dialog.
            if (result.getUrl() != null) {
                JSONObject orderItemObject = new JSONObject();
                orderItemObject.put("url", result.getUrl());
                arrayImg.add(orderItemObject);
                imgUploadSuccess++;
            } else {
                imgUploadFailed = true;
            }
        }
    };

    @Override
    public void onResume() {
        // Refreshes the grid on each return to the screen. onActivityResult runs before onResume,
        // so a new camera photo shows up at once, as do album picks.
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
        // Removes this activity from the app-wide AppManager registry.
        AppManager.getAppManager().finishActivity(this);
        // Unsubscribes any upload still in flight, so its observer does not update the dialog or
        // post a comment for a destroyed screen.
        for (int i = 0; i < mImgSubscriptionList.size(); i++) {
            Subscription item = mImgSubscriptionList.get(i);
            if (item != null && !item.isUnsubscribed()) {
                item.unsubscribe();
            }
        }
        mImgSubscriptionList.clear();
    }

    /**
     * Grid adapter for the shared selection: one cell per photo plus a trailing add cell while
     * fewer than nine are chosen.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        /**
         * The Handler is created while Init runs on the main thread, so it is bound to the main
         * looper. Messages from the loading thread therefore refresh the grid on the UI thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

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
            // With nine photos there is no add cell. Otherwise the count is size + 1, so an empty
            // selection shows a single add cell.
            if (ImageUtils.selectBitmap.size() == 9) {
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

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets its holder back from the tag.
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
            // The cell after the last photo shows the add icon.
            if (position == ImageUtils.selectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Photo cells show the bitmap held by the ImageItem at the same index.
                holder.image.setImageBitmap(ImageUtils.selectBitmap.get(position).getBitmap());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * A background thread raises selectBitmapNum one step at a time until it equals the
         * selection size. It posts a refresh message after each step, plus one when the two match.
         * With the count at 0 and two photos, it posts three refreshes and stops at 2.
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
                            ImageUtils.selectBitmapNum += 1;
                        }
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }).start();
        }
    }
}
