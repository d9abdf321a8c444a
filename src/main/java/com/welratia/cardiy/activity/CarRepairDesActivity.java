/*
 * Shows a fault description and, when the caller allows it, lets the user edit it. The description
 * is a free-text note plus fault positions (keys) with per-key details, carried in a GuzhangInfo
 * under KEY_REPAIR. KEY_REPAIR_FLAG picks the mode: when true, the finish header stores the note
 * and returns the info with REPAIR_RETURNCODE; otherwise the note is disabled and finish is
 * hidden. onCreate derives mKeyInfo, a key list with adjacent repeats removed. Both infos go to
 * DetailDataActivity, and its result replaces one of them before setGuZhangInfo redraws.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class CarRepairDesActivity  extends SwipeBackActivity  {

	/**
	 * CarRepairActivity checks this pair before it accepts a returned GuzhangInfo.
	 */
	public static final int REPAIR_REQUESTCODE = 1010;
	public static final int REPAIR_RETURNCODE = 1011;
	public static final String KEY_REPAIR = "key_repair";
	public static final String KEY_REPAIR_FLAG = "key_repair_flag";


	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textHeadFinish;

	private EditText  editguzhang;
	private RelativeLayout selectGuzhangbuwei;
	private TextView textGuzhangPos;
	private RelativeLayout selectGuzhangxianxiang;
	private TextView textGuzhangPosDes;
	/**
	 * The flag defaults to false when the extra is missing, so the screen opens read-only.
	 */
	private boolean flag;

	private GuzhangInfo mGuzhangInfo;
	/**
	 * Null until the incoming info has at least one detail entry, or until DetailDataActivity
	 * returns a "key" result.
	 */
	private GuzhangInfo mKeyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrepair_des);

		mGuzhangInfo  = getIntent().getParcelableExtra(KEY_REPAIR);
		flag = getIntent().getBooleanExtra(KEY_REPAIR_FLAG,false);
		if (mGuzhangInfo != null && mGuzhangInfo.getDetailDataList() != null &&   mGuzhangInfo.getDetailDataList().size() > 0) {
			DetailData  temp = null;
			mKeyInfo = new GuzhangInfo();
			List<DetailData>  detailList = new  ArrayList<DetailData> ();
			// Only neighbouring entries are compared, ignoring case, so keys A, a, B, A reduce to
			// A, B, A.
			for(DetailData detail : mGuzhangInfo.getDetailDataList()){
				if (temp == null){
					detailList.add(detail);
				}else{
					if (!temp.getKey().equalsIgnoreCase(detail.getKey())){
						detailList.add(detail);
					}
				}
				temp = detail;
			}
			mKeyInfo.setDetailDataList(detailList);
		}


		initView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.car_guzhang_title);
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		textHeadFinish = (TextView) findViewById(R.id.head_finish);
		editguzhang = (EditText) findViewById(R.id.guzhuang_text);
		selectGuzhangbuwei = (RelativeLayout) findViewById(R.id.car_guzhang_pos_select);
		selectGuzhangbuwei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position row passes 1 and the symptom row passes 2; both pass the same two
				// infos and the same edit flag.
				UIHelper.showDetailDataActivity(CarRepairDesActivity.this,mKeyInfo,mGuzhangInfo,1,flag);
			}
		});
		selectGuzhangxianxiang = (RelativeLayout) findViewById(R.id.car_guzhang_pos_des_select);
		selectGuzhangxianxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showDetailDataActivity(CarRepairDesActivity.this,mKeyInfo,mGuzhangInfo,2,flag);
			}
		});
		textGuzhangPos = (TextView) findViewById(R.id.car_guzhang_pos_text);
		textGuzhangPosDes = (TextView) findViewById(R.id.car_guzhang_pos_des_text);

		if(flag){
			textHeadFinish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();	
					// The note is copied into the info only at this point, so leaving with the
					// back button discards the typed text.
					mGuzhangInfo.setDes(editguzhang.getText().toString());//添加描述保存数据		
					intent.putExtra(KEY_REPAIR, mGuzhangInfo);
					setResult(REPAIR_RETURNCODE, intent);
					finish();
				}
			});
		}else{
			textHeadFinish.setVisibility(View.GONE);
			editguzhang.setClickable(false);
			editguzhang.setEnabled(false);
		}
		// Runs after the mode is set, because the "无" placeholder depends on flag.
		setGuZhangInfo(); //显示从故障码保存的故障描述
	}

	void setGuZhangInfo() {
		//显示选择的故障部位
		if (mKeyInfo != null && mKeyInfo.getDetailDataList() != null &&   mKeyInfo.getDetailDataList().size() > 0) {
			DetailData  temp = null;
			String  guzhang = "";
			// Joins the keys with "|" and skips an entry whose key matches the previous one, so A,
			// B gives "A|B" once the trailing pipe is cut.
			for(DetailData detail : mKeyInfo.getDetailDataList()){
				if (temp == null){				
					guzhang += detail.getKey()+"|";		
				}else{
					if (!temp.getKey().equalsIgnoreCase(detail.getKey())){
						guzhang += detail.getKey()+"|";	
					}
				}
				temp = detail;
			}
			if (guzhang.length() > 0){
				guzhang = guzhang.substring(0,guzhang.length()-1);
				textGuzhangPos.setText(guzhang);
			}
		}
		//故障描述
		if(mGuzhangInfo != null){
			if (mGuzhangInfo.getDes() !=null && mGuzhangInfo.getDes().length() > 0){
				editguzhang.setText(mGuzhangInfo.getDes());
			}else if(!flag){
				editguzhang.setText("无");
			}
			if (mGuzhangInfo.getDetailDataList() != null &&   mGuzhangInfo.getDetailDataList().size() > 0) {
				DetailData temp = null;
				String detailGuzhang = "";
				// Entries without detail text are skipped but still become temp. Details under the
				// same key as the previous entry are chained with "|", and a new key starts a
				// space-separated group. For example, (A,x), (A,y), (B,z) gives "A：x|y B：z".
				for(DetailData detail : mGuzhangInfo.getDetailDataList()){
					if (detail.getKeyDetail() != null && detail.getKeyDetail().length() > 0){
						if (temp == null){
							detailGuzhang += detail.getKey()+"："+detail.getKeyDetail();
						}else{
							if (temp.getKey().equalsIgnoreCase(detail.getKey())){
								detailGuzhang += "|"+detail.getKeyDetail();
							}else{
								detailGuzhang += " "+detail.getKey()+"："+detail.getKeyDetail();
							}
						}
					}
					temp = detail;
				}
				if (detailGuzhang.length() > 0){
					textGuzhangPosDes.setText(detailGuzhang);	
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DetailDataActivity.DETAIL_REQUESTCODE && resultCode == DetailDataActivity.DETAIL_RETURNCODE) {
			if(data != null){
				// A "key" extra replaces mKeyInfo; only when it is absent does "keyInfo" replace
				// mGuzhangInfo. The view is redrawn even if neither extra is present.
				if  (data.getParcelableExtra("key") != null){
					mKeyInfo = data.getParcelableExtra("key");
				}else{
					if (data.getParcelableExtra("keyInfo") != null){
						mGuzhangInfo = data.getParcelableExtra("keyInfo");
					}
				}
				setGuZhangInfo();
			}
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
