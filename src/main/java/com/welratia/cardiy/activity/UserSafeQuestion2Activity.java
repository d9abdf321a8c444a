/*
 * Second of three screens that collect security answers. It shows question 2 from the QuestionList
 * in the intent and requires a non-empty answer. The answer is stored with setAnswer2 into the
 * object that already carries answer 1, and the object is forwarded to the question 3 screen
 * through UIHelper. Back finishes the screen without storing anything.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

/**
 * 回答安全问题2
 *
 */
public class UserSafeQuestion2Activity extends SwipeBackActivity  {
    /**
     * Read in onCreate. The object found under this key already carries answer 1 from the first
     * screen.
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
            textQuestion.setText(mQuestionList.getQuestion2());
        }
        edtAnswer = (EditText) findViewById(R.id.edt_anwser);
        // The answer box starts empty each time the screen is created.
        edtAnswer.setText("");
        btnNext = (Button) findViewById(R.id.btn_answer_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer = edtAnswer.getText().toString();
                // An empty answer shows the content_null toast and goes no further.
                if (answer == null || answer.equals("")) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.content_null),Toast.LENGTH_SHORT).show();
                }
                else {
                    // Adds answer 2 to the same object, so the third screen receives both earlier
                    // answers.
                    mQuestionList.setAnswer2(answer);
                    UIHelper.showUserSafeQuestion3Activity(UserSafeQuestion2Activity.this,mQuestionList);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
