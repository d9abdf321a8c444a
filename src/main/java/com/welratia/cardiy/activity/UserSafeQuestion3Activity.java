/*
 * Last of three screens that collect security answers. It shows question 3 from the QuestionList
 * in the intent. On a non-empty answer, it sends the three questions, answers 1 and 2 carried in
 * that object, the typed answer 3, and the stored token and phone to the server for checking. When
 * the reply has error "0", it opens the second login screen through UIHelper. Network failure
 * shows a toast. Other replies, or a body that cannot be read, show nothing.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回答安全问题3
 *
 */
public class UserSafeQuestion3Activity extends SwipeBackActivity  {
    /**
     * Read in onCreate. The object found under this key carries answers 1 and 2 from the earlier
     * screens.
     */
    public static final String KEY_USERQUESTION = "key-userquestion";

    private Button btnBack;
    private Button btnNext;
    private TextView textHeadTitle;
    private EditText edtAnswer;
    private String answer;
    private QuestionList mQuestionList;
    private TextView textQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser);
        mQuestionList = getIntent().getParcelableExtra(KEY_USERQUESTION);
        initView();
    }

    void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textHeadTitle.setText(R.string.anwser_question_title);
        textQuestion = (TextView) findViewById(R.id.textView_question);
        // Without a QuestionList, the question view keeps whatever text the layout gives it.
        if (mQuestionList != null) {
            textQuestion.setText(mQuestionList.getQuestion3());
        }
        edtAnswer = (EditText) findViewById(R.id.edt_anwser);
        // The answer box starts empty each time the screen is created.
        edtAnswer.setText("");
        btnNext = (Button) findViewById(R.id.btn_answer_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer = edtAnswer.getText().toString();
                // An empty answer shows the content_null toast and sends nothing.
                if (answer == null || answer.equals("")) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.content_null),Toast.LENGTH_SHORT).show();
                }
                else {
                    // Answer 3 is not stored into mQuestionList. checkSafeQuestionSettings reads
                    // it straight from the answer box.
                    checkSafeQuestionSettings();
                }
            }
        });
    }

    /**
     * Builds the check request from the carried QuestionList and the typed answer, validates every
     * value, then sends it. The next screen opens only on a success reply.
     */
    private void checkSafeQuestionSettings() {
        // Questions 1 to 3 and answers 1 and 2 come from the object filled by the previous two
        // screens.
        String question1 = mQuestionList.getQuestion1();
        String anwser1 = mQuestionList.getAnswer1();
        String question2 = mQuestionList.getQuestion2();
        String anwser2 = mQuestionList.getAnswer2();
        String question3 = mQuestionList.getQuestion3();
        String anwser3 = edtAnswer.getText().toString();

        // All six values must be non-empty. For example, if question 2 is "", the toast shows and
        // no request is sent.
        if (question1.equals("") || question2.equals("") || question3.equals("")
                || anwser1.equals("") || anwser2.equals("") || anwser3.equals("")) {
                Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
        }
        else {
            CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
            // A null manager from builder() is treated as no connection, and no request is made.
            if (mCarRetrofitManager == null) {
                Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }
            else {
                // Token and phone are read from FacilitySharedPreferences under "token" and
                // "phone", and both are sent with the six values.
                String token = FacilitySharedPreferences.getInstance().getString("token", "");
                String phoneNumber = FacilitySharedPreferences.getInstance().getString("phone", "");
                Call<ResponseBody> call = mCarRetrofitManager.checkSafeQuestionSettings(token, phoneNumber, question1, anwser1, question2, anwser2, question3, anwser3);
                // The call is not kept in a field, so nothing in this class cancels it when the
                // screen closes.
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Retrofit gives a null body for unsuccessful HTTP responses, so those
                            // leave the screen unchanged without a message.
                            if (response.body() != null) {
                                String body = response.body().string();
                                JSONObject jsonObject = JSON.parseObject(body);
                                String error = jsonObject.getString("error");
                                // Only error "0" opens the second login screen. This class does
                                // not call finish itself.
                                if (error != null && error.equals("0")) {
                                    UIHelper.showUserSecondLoginActivity(UserSafeQuestion3Activity.this);
                                }
                            }
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Any failure of the check request shows the load-failure toast.
                        Toast.makeText(UserSafeQuestion3Activity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
