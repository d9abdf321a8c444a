/*
 * Shows a free-text detail from a DetailData passed in the intent and, when the intent's boolean
 * extra allows it, lets the user edit it and send it back. onCreate reads both extras before
 * initView, because initView fills the text field from the DetailData and locks it when editing is
 * off. Confirming with the header finish button writes the field and label text into the same
 * DetailData and returns it with SPECIAL_RETURNCODE.
 */
package com.welratia.cardiy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

public class CarSpecialActivity extends SwipeBackActivity {
	public static final String KEY_SPECIAL = "key_special";
	/**
	 * A missing extra reads as false, which makes the screen view-only.
	 */
	public static final String KEY_SPECIALFLAG = "key_specialflag";
	public static final int SPECIAL_REQUESTCODE = 994;

    /**
     * Set only by the finish button. The back button finishes without setting a result, so the
     * caller then gets the default cancelled result.
     */
    public static final int SPECIAL_RETURNCODE = 996;

	private TextView textHeadTitle;
	private Button mBtnBack;
	private RelativeLayout selectSpecial;
	private EditText editSpecial;
	private TextView textSpecial;
	private TextView textHeadFinish;
	/**
	 * Received from the intent, changed in place on confirm, and returned in the result intent
	 * under KEY_SPECIAL.
	 */
	private DetailData detailData;
	private boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_special); // 设置要使用的view

		// This must run before initView, because initView prefills the field from detailData.
		detailData = getIntent().getParcelableExtra(KEY_SPECIAL);
        //flag:判断是否可以编辑
        flag=getIntent().getBooleanExtra(KEY_SPECIALFLAG,false);
		initView();
	}

	
	private void initView(){
		mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.book_order_special_title);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        textHeadFinish = (TextView) findViewById(R.id.head_finish);
        textHeadFinish.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// An empty field is stored as "" rather than keeping the old value, so clearing
            	// the text clears the saved detail.
            	if(editSpecial.getText().length() > 0){
            		detailData.setKeyDetail(editSpecial.getText().toString());
            	} else {
            		detailData.setKeyDetail("");
            	}
            	
            	// The key comes from the label text, not the edit field, and an empty label is
            	// stored as "".
            	if(textSpecial.getText().length() >0) {
            		detailData.setKey(textSpecial.getText().toString());
            	} else {
            		detailData.setKey("");
            	}
                
                Intent intent = new Intent();
                intent.putExtra(KEY_SPECIAL, detailData);
                CarSpecialActivity.this.setResult(CarSpecialActivity.SPECIAL_RETURNCODE, intent);
                
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                // Hides the soft keyboard before the screen closes.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
            	finish();     
            }
        });
        
        selectSpecial = (RelativeLayout) findViewById(R.id.order_special_select);
        selectSpecial.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        textSpecial = (TextView) findViewById(R.id.order_special_text);
        editSpecial = (EditText) findViewById(R.id.special_text);
        
       //进入这个页面时文本框的显示
		if(detailData != null && detailData.getKeyDetail() != null){
			// With existing text, the field shows it. Without it, view mode shows the "无"
			// placeholder and edit mode leaves the field blank for typing. The placeholder is
			// never saved, because view mode hides the finish button.
			if (detailData.getKeyDetail() != null && detailData.getKeyDetail().length() > 0)
				editSpecial.setText(detailData.getKeyDetail());
			else if(!flag)
				editSpecial.setText("无");
		} else {
			if(!flag)
				editSpecial.setText("无");
		}
        
		//flag为false或者未定义时为查看模式
        if (!flag){
        	// In view mode, back is the only way out, so no result is ever returned.
        	textHeadFinish.setVisibility(View.GONE);
        	editSpecial.setEnabled(false);
            editSpecial.setClickable(false);
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
