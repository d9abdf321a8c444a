/*
 * A help menu of five question categories. Each row opens QuestionListActivity with an integer
 * "type" extra, from 0 for the first row to 4 for the fifth, and the toolbar's left icon closes
 * the screen. bindListener routes all six clicks to this activity's onClick, which picks the
 * action by view id.
 */
package com.welratia.cardiy.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

public class QuestionActivity extends BaseActivity {
    @BindView(R.id.ll_question1)
    LinearLayout llQuestion1;
    @BindView(R.id.ll_question2)
    LinearLayout llQuestion2;
    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;
    @BindView(R.id.ll_question4)
    LinearLayout llQuestion4;
    @BindView(R.id.ll_question5)
    LinearLayout llQuestion5;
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

    /**
     * The "type" values must match what QuestionListActivity reads. It maps 0 to 4 to its toolbar
     * title and also posts the same value to the server as the type parameter. For example,
     * tapping ll_question3 sends 2, which gives that screen its third title and asks the server
     * for type "2". Changing a value therefore changes both the title and the list that is
     * fetched.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_question1:
                Intent intent1 = new Intent(mContext, QuestionListActivity.class);
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.ll_question2:
                Intent intent2 = new Intent(mContext, QuestionListActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.ll_question3:
                Intent intent3 = new Intent(mContext, QuestionListActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;
            case R.id.ll_question4:
                Intent intent4 = new Intent(mContext, QuestionListActivity.class);
                intent4.putExtra("type", 3);
                startActivity(intent4);
                break;
            case R.id.ll_question5:
                Intent intent5 = new Intent(mContext, QuestionListActivity.class);
                intent5.putExtra("type", 4);
                startActivity(intent5);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A view left out here never reaches onClick. A new row needs both a listener here and a
     * matching case in onClick.
     */
    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llQuestion1.setOnClickListener(this);
        llQuestion2.setOnClickListener(this);
        llQuestion3.setOnClickListener(this);
        llQuestion4.setOnClickListener(this);
        llQuestion5.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("常见问题");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }
}
