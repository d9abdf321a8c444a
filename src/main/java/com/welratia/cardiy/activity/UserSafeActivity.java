/*
 * Lets the user choose three security questions from lists fetched from the server, type an answer
 * to each, and send all six values with the stored token. The screen opens showing the questions
 * from the QuestionList passed in the intent. Tapping a question row hides the keyboard and
 * requests that row's options. The options fill the shared select_list, the row number goes into
 * currentSelect, and a bottom popup opens. The shared item listener then writes the picked option
 * into that row's text. Save checks that all six fields are filled, and the screen finishes only
 * when the server answers with error "0". onDestroy cancels any of the three list requests that
 * were started.
 */
package com.welratia.cardiy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.SpinerPopSelectWindow;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserSafeActivity extends SwipeBackActivity {
    /**
     * Intent extra key under which the caller puts the QuestionList parcelable that onCreate
     * reads.
     */
    public static final String KEY_USERQUESTION = "key-userquestion";
    public static final int USERSAFE_REQUESTCODE = 1032;
    public static final int USERSAFE_RETURNCODE = 1033;

    private View parentView;
    private Button mBtnBack;
    private Button mBtnSave;
    private TextView textHeadTitle;
    private TextView textQuestion1;
    private EditText editAnswer1;
    private TextView textQuestion2;
    private EditText editAnswer2;
    private TextView textQuestion3;
    private EditText editAnswer3;
    /**
     * Options of whichever list arrived last. All three fetches clear and refill this one list,
     * and the shared listener reads the chosen string from it by position.
     */
    private ArrayList<String> select_list = new ArrayList<>();

    /**
     * One popup per row, rebuilt on each successful fetch for that row. The listener dismisses the
     * one that matches currentSelect.
     */
    private SpinerPopSelectWindow<String> mQuestion1SelectSpinerPopWindow = null;
    private SpinerPopSelectWindow<String> mQuestion2SelectSpinerPopWindow = null;
    private SpinerPopSelectWindow<String> mQuestion3SelectSpinerPopWindow = null;
    /**
     * Last picked position for each row, starting at 0. It is passed to the popup constructor the
     * next time that row's list is shown.
     */
    private int itemQuestion1Select = 0;
    private int itemQuestion2Select = 0;
    private int itemQuestion3Select = 0;

    /**
     * Questions the screen opens with, read from the intent. Only the three question getters are
     * used here, to fill the rows.
     */
    private QuestionList mQuestionList;
    /**
     * This decides which question row the shared item listener writes to (1, 2 or 3). It is 0
     * until a row's list arrives, and the listener ignores any value other than 1 to 3.
     */
    private int currentSelect = 0;
    /** The list requests, cancelled when the screen is destroyed. */
    private Call<ResponseBody> questionList1Call;
    private Call<ResponseBody> questionList2Call;
    private Call<ResponseBody> questionList3Call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_safe);

        // This must come before initView, which reads the question texts from this object.
        mQuestionList = getIntent().getParcelableExtra(KEY_USERQUESTION);
        initView();
    }

    void initView() {
        // parentView is the anchor all three popups are shown against.
        parentView = findViewById(R.id.user_safe);
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_safe_title);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textQuestion1 = (TextView) findViewById(R.id.user_safe_item1_name);
        textQuestion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request and overwrites questionList1Call, so only the
                // latest call is held for cancelling.
                getQuestionList1();
            }
        });
        // Shows the question from the intent until the user picks another. Save sends whatever
        // text this view holds.
        textQuestion1.setText(mQuestionList.getQuestion1());

        editAnswer1 = (EditText) findViewById(R.id.user_safe_item1_answer_name);

        textQuestion2 = (TextView) findViewById(R.id.user_safe_item2_name);
        textQuestion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuestionList2();
            }
        });
        textQuestion2.setText(mQuestionList.getQuestion2());

        editAnswer2 = (EditText) findViewById(R.id.user_safe_item2_answer_name);

        textQuestion3 = (TextView) findViewById(R.id.user_safe_item3_name);
        textQuestion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuestionList3();
            }
        });
        textQuestion3.setText(mQuestionList.getQuestion3());

        editAnswer3 = (EditText) findViewById(R.id.user_safe_item3_answer_name);

        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads the question texts from the row views, not from mQuestionList, so the
                // picked options are what get sent.
                setSafeQuestionSetting();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call reports isCanceled() as true in onFailure, which lets the list
        // callbacks skip their failure toast once the screen is gone.
        if (questionList1Call != null) questionList1Call.cancel();
        if (questionList2Call != null) questionList2Call.cancel();
        if (questionList3Call != null) questionList3Call.cancel();
        super.onDestroy();
    }

    /**
     * One listener serves all three pickers. It routes by currentSelect, which is set when a row's
     * list arrives and its popup is shown, so a pick goes to the row whose popup was shown last.
     */
    private AdapterView.OnItemClickListener itemSelectClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Example: after row 2's list arrives, currentSelect is 2. Tapping position 3 then
            // dismisses popup 2, stores 3 in itemQuestion2Select and shows select_list.get(3) in
            // row 2.
            switch (currentSelect) {
                case 1:
                    mQuestion1SelectSpinerPopWindow.dismiss();
                    itemQuestion1Select = position;
                    textQuestion1.setText(select_list.get(position));
                    break;
                case 2:
                    mQuestion2SelectSpinerPopWindow.dismiss();
                    itemQuestion2Select = position;
                    textQuestion2.setText(select_list.get(position));
                    break;
                case 3:
                    mQuestion3SelectSpinerPopWindow.dismiss();
                    itemQuestion3Select = position;
                    textQuestion3.setText(select_list.get(position));
                    break;

            }
        }
    };

    /**
     * Hides the keyboard, then requests the options for row 1 and shows them in a popup. When no
     * manager can be built, it only shows a toast.
     */
    private void getQuestionList1() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            // HIDE_NOT_ALWAYS closes the keyboard unless it was opened explicitly. The keyboard is
            // closed before the popup opens at the bottom of the window.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
        // A null manager from builder() is treated as no connection, and no request is made.
        if (mCarRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }else {
            Call<ResponseBody> call = mCarRetrofitManager.getQuestionList1();
            questionList1Call = call;
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for unsuccessful HTTP responses, so those
                        // leave the screen unchanged without a message.
                        if (response.body() != null) {
                            // string() reads the whole body and can throw IOException, which is
                            // only printed.
                            String body = response.body().string();
                            JSONObject jsonObject = JSON.parseObject(body);
                            String error = jsonObject.getString("error");
                            // Only error "0" counts as success. Any other value, or a missing key,
                            // shows nothing.
                            if (error != null && error.equals("0")) {
                                JSONArray jsonQuestionList1Array = jsonObject.getJSONArray("question_list");
                                // Clearing first leaves only this response's items in the list.
                                // With an empty array, the popup opens with no options.
                                select_list.clear();
                                // Items are added in array order, so popup position i is array
                                // index i, which the listener relies on.
                                for (int i=0; i<jsonQuestionList1Array.size(); i++) {
                                    String item = jsonQuestionList1Array.getString(i);
                                    select_list.add(item);
                                }
                                // The listener knows from this which row the pick belongs to.
                                currentSelect = 1;
                                mQuestion1SelectSpinerPopWindow = new SpinerPopSelectWindow(UserSafeActivity.this, select_list,
                                        itemSelectClickListener, itemQuestion1Select, 1);
                                mQuestion1SelectSpinerPopWindow.setOnDismissListener(null);
                                mQuestion1SelectSpinerPopWindow.setHeight(700);
                                mQuestion1SelectSpinerPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }
                    catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call cancelled by onDestroy ends quietly. Any other failure shows the
                    // load-failure toast.
                    if (call.isCanceled()) return;
                    Toast.makeText(UserSafeActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same steps as getQuestionList1, but for row 2, using its own call field, popup and saved
     * position. It shares the same select_list.
     */
    private void getQuestionList2() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
        if (mCarRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }
        else {
            Call<ResponseBody> call = mCarRetrofitManager.getQuestionList2();
            questionList2Call = call;
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String body = response.body().string();
                            JSONObject jsonObject = JSON.parseObject(body);
                            String error = jsonObject.getString("error");
                            if (error != null && error.equals("0")) {
                                JSONArray jsonQuestionList2Array = jsonObject.getJSONArray("question_list");
                                select_list.clear();
                                for (int i = 0; i < jsonQuestionList2Array.size(); i++) {
                                    String item = jsonQuestionList2Array.getString(i);
                                    select_list.add(item);
                                }
                                // Set after the list is filled and just before popup 2 opens, so
                                // later picks go to row 2.
                                currentSelect = 2;
                                mQuestion2SelectSpinerPopWindow = new SpinerPopSelectWindow(UserSafeActivity.this, select_list,
                                        itemSelectClickListener, itemQuestion2Select, 1);
                                mQuestion2SelectSpinerPopWindow.setOnDismissListener(null);
                                mQuestion2SelectSpinerPopWindow.setHeight(700);
                                mQuestion2SelectSpinerPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (call.isCanceled()) return;
                    Toast.makeText(UserSafeActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same steps as getQuestionList1, but for row 3, using its own call field, popup and saved
     * position. It shares the same select_list.
     */
    private void getQuestionList3() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
        if (mCarRetrofitManager == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }
        else {
            Call<ResponseBody> call = mCarRetrofitManager.getQuestionList3();
            questionList3Call = call;
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String body = response.body().string();
                            JSONObject jsonObject = JSON.parseObject(body);
                            String error = jsonObject.getString("error");
                            if (error != null && error.equals("0")) {
                                JSONArray jsonQuestionList3Array = jsonObject.getJSONArray("question_list");
                                select_list.clear();
                                for (int i = 0; i < jsonQuestionList3Array.size(); i++) {
                                    String item = jsonQuestionList3Array.getString(i);
                                    select_list.add(item);
                                }
                                // Set after the list is filled and just before popup 3 opens, so
                                // later picks go to row 3.
                                currentSelect = 3;
                                mQuestion3SelectSpinerPopWindow = new SpinerPopSelectWindow(UserSafeActivity.this, select_list,
                                        itemSelectClickListener, itemQuestion3Select, 1);
                                mQuestion3SelectSpinerPopWindow.setOnDismissListener(null);
                                mQuestion3SelectSpinerPopWindow.setHeight(700);
                                mQuestion3SelectSpinerPopWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (call.isCanceled()) return;
                    Toast.makeText(UserSafeActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Collects the three row texts and the three typed answers and sends them with the stored
     * token. The screen closes only on a success reply.
     */
    private void setSafeQuestionSetting() {
        String question1 = textQuestion1.getText().toString();
        String anwser1 = editAnswer1.getText().toString();
        String question2 = textQuestion2.getText().toString();
        String anwser2 = editAnswer2.getText().toString();
        String question3 = textQuestion3.getText().toString();
        String anwser3 = editAnswer3.getText().toString();

        // All six values must be non-empty. For example, answers "a", "" and "c" show the
        // content_null toast and send no request.
        if (question1.equals("") || question2.equals("") || question3.equals("")
                || anwser1.equals("") || anwser2.equals("") || anwser3.equals("")) {
            Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
        }
        else {
            CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
            if (mCarRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }
            else {
                // The token is read from FacilitySharedPreferences under the key "token" and sent
                // along with the six values.
                String token = FacilitySharedPreferences.getInstance().getString("token", "");
                Call<ResponseBody> call = mCarRetrofitManager.setSafeQuestionSetting(token, question1, anwser1, question2, anwser2, question3, anwser3);
                // This call is not kept in a field, so onDestroy does not cancel it.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                String body = response.body().string();
                                JSONObject jsonObject = JSON.parseObject(body);
                                String error = jsonObject.getString("error");
                                if (error != null && error.equals("0")) {
                                    // Success closes the screen. Other error values and null
                                    // bodies leave it open without a message.
                                    finish();
                                }
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Any failure of the save request shows the load-failure toast.
                        Toast.makeText(UserSafeActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
