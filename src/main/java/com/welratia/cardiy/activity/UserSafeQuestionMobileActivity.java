/*
 * Shows a screen with one text field and a next button under the old-mobile title. The back button
 * closes it. Tapping next with an empty field shows the content_null toast; a non-empty entry is
 * only kept in the answer field.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

public class UserSafeQuestionMobileActivity extends SwipeBackActivity {

	EditText edtAnswer;
	Button btnNext, btnBack;
	TextView textQuestion, textHeadTitle;
	private String answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain btnBack, textHeadTitle, edt_name and btn_change_mobile, or
		// findViewById returns null and the listener setup in initView throws.
		setContentView(R.layout.activity_anwser);
		initView();
	}

	void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		textHeadTitle.setText(R.string.user_old_mobile);

		textQuestion = (TextView) findViewById(R.id.textHeadTitle);

		edtAnswer = (EditText) findViewById(R.id.edt_name);
		edtAnswer.setText("");

		btnNext = (Button) findViewById(R.id.btn_change_mobile);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answer = edtAnswer.getText().toString();
				if (answer == null || answer.equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.content_null), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
