/*
 * onCreate reads the extras, builds the views and then fills mRows and mChecked together through
 * addRow, by initSymptoms when mPos is 2 and initParts for any other value, and only then hands
 * mRows to the adapter. In picking mode a row tap flips its flag in mChecked, convert reads the
 * flag back by the row's index, and returnPicked gathers the checked rows into a new GuzhangInfo.
 * In the read-only mode the rows are only the earlier picks, all checked, and taps do nothing.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the details of a repair's fault description. KEY_DETAILPOS 1 picks the faulty parts (one
 * DetailData per part, its key), returned as a GuzhangInfo under RETURN_KEY; 2 picks the symptoms
 * of the parts chosen in KEY_DETAILKEY (or of every part when none is), returned under
 * RETURN_KEYINFO as the GuzhangInfo of KEY_DETAILDATA with its detail list replaced. Parts and
 * symptoms are the R.array.guzhang_* lists. With KEY_DETAILFLAG false it only shows what was
 * picked.
 */
public class DetailDataActivity extends SwipeBackActivity {

	public static final String KEY_DETAILKEY = "key_detailkey";
	public static final String KEY_DETAILDATA = "key_detaildata";
	public static final String KEY_DETAILPOS = "key_detailpos";
	public static final String KEY_DETAILFLAG = "key_detailflag";
	public static final String RETURN_KEY = "key";
	public static final String RETURN_KEYINFO = "keyInfo";
	public static final int DETAIL_REQUESTCODE = 1022;
	public static final int DETAIL_RETURNCODE = 1023;

	/** Symptoms of each part, in the order of R.array.guzhang_pos. */
	private static final int[] DES_ARRAYS = {R.array.guzhang_des_0, R.array.guzhang_des_1,
			R.array.guzhang_des_2, R.array.guzhang_des_3, R.array.guzhang_des_4,
			R.array.guzhang_des_5, R.array.guzhang_des_6, R.array.guzhang_des_7};

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textHeadFinish;
	private TextView textTip;
	private ListView mListView;
	private QuickAdapter<DetailData> mAdapter;

	/**
	 * Parts picked earlier; their keys mark the checked parts and limit which parts' symptoms are
	 * listed.
	 */
	private GuzhangInfo mKeyInfo;
	/**
	 * Symptoms picked earlier, and the description that goes back with the new pick.
	 */
	private GuzhangInfo mGuzhangInfo;
	private int mPos;
	private boolean flag;
	/** The rows shown and, by the same index, whether each is picked. */
	private List<DetailData> mRows = new ArrayList<DetailData>();
	private List<Boolean> mChecked = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_data);

		mKeyInfo = getIntent().getParcelableExtra(KEY_DETAILKEY);
		mGuzhangInfo = getIntent().getParcelableExtra(KEY_DETAILDATA);
		// Defaults to 1, so a caller without this extra gets the parts list.
		mPos = getIntent().getIntExtra(KEY_DETAILPOS, 1);
		flag = getIntent().getBooleanExtra(KEY_DETAILFLAG, false);
		initView();
		if (mPos == 2) {
			initSymptoms();
		} else {
			initParts();
		}
		// The rows are built once; later taps change only mChecked and redraw.
		mAdapter.addAll(mRows);
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(mPos == 2 ? "故障现象" : "故障部位");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textHeadFinish = (TextView) findViewById(R.id.head_finish);
		textTip = (TextView) findViewById(R.id.detail_tip);
		if (flag) {
			textTip.setText(mPos == 2 ? "请选择故障现象，可多选" : "请选择出现故障的部位，可多选");
			textHeadFinish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnPicked();
				}
			});
		} else {
			textTip.setText(mPos == 2 ? "已选择的故障现象" : "已选择的故障部位");
			textHeadFinish.setVisibility(View.GONE);
		}

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<DetailData>(this, R.layout.list_item_detail_data) {
			@Override
			protected void convert(BaseAdapterHelper helper, DetailData item) {
				if (mPos == 2) {
					helper.setText(R.id.name, item.getKey() + "：" + item.getKeyDetail());
				} else {
					helper.setText(R.id.name, item.getKey());
				}
				// The flag is read from mChecked at the item's place in mRows; -1 shows the row
				// unchecked.
				int index = mRows.indexOf(item);
				helper.setChecked(R.id.item_cb, index >= 0 && mChecked.get(index));
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read-only mode and positions outside the rows are ignored.
				if (!flag || position < 0 || position >= mChecked.size()) {
					return;
				}
				mChecked.set(position, !mChecked.get(position));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Keeps mRows and mChecked the same length, which the click handler and returnPicked index by.
	 */
	private void addRow(String key, String detail, boolean checked) {
		DetailData data = new DetailData();
		data.setKey(key);
		data.setKeyDetail(detail);
		mRows.add(data);
		mChecked.add(checked);
	}

	/**
	 * Distinct part keys in first-seen order, nulls skipped; empty when no parts came with the
	 * intent.
	 */
	private List<String> pickedKeys() {
		List<String> keys = new ArrayList<String>();
		if (mKeyInfo != null && mKeyInfo.getDetailDataList() != null) {
			for (DetailData data : mKeyInfo.getDetailDataList()) {
				if (data.getKey() != null && !keys.contains(data.getKey())) {
					keys.add(data.getKey());
				}
			}
		}
		return keys;
	}

	/**
	 * A symptom counts as picked only when both its part and its text match an earlier pick.
	 */
	private boolean isPickedSymptom(String key, String detail) {
		if (mGuzhangInfo == null || mGuzhangInfo.getDetailDataList() == null) {
			return false;
		}
		for (DetailData data : mGuzhangInfo.getDetailDataList()) {
			if (key.equals(data.getKey()) && detail.equals(data.getKeyDetail())) {
				return true;
			}
		}
		return false;
	}

	private void initParts() {
		List<String> picked = pickedKeys();
		// Read-only mode lists only the picked parts, checked; picking mode lists every part of
		// R.array.guzhang_pos with earlier picks checked.
		if (!flag) {
			for (String key : picked) {
				addRow(key, null, true);
			}
			return;
		}
		for (String part : getResources().getStringArray(R.array.guzhang_pos)) {
			addRow(part, null, picked.contains(part));
		}
	}

	private void initSymptoms() {
		if (!flag) {
			if (mGuzhangInfo != null && mGuzhangInfo.getDetailDataList() != null) {
				for (DetailData data : mGuzhangInfo.getDetailDataList()) {
					// Entries without symptom text are left out of the read-only list.
					if (data.getKeyDetail() != null && data.getKeyDetail().length() > 0) {
						addRow(data.getKey(), data.getKeyDetail(), true);
					}
				}
			}
			return;
		}
		String[] parts = getResources().getStringArray(R.array.guzhang_pos);
		List<String> picked = pickedKeys();
		// The i-th part reads DES_ARRAYS[i], so R.array.guzhang_pos must keep the same order and
		// no more entries than DES_ARRAYS.
		for (int i = 0; i < parts.length; i++) {
			// With no parts picked every part's symptoms are listed; with only the third part
			// picked, only R.array.guzhang_des_2 rows appear.
			if (!picked.isEmpty() && !picked.contains(parts[i])) {
				continue;
			}
			for (String detail : getResources().getStringArray(DES_ARRAYS[i])) {
				addRow(parts[i], detail, isPickedSymptom(parts[i], detail));
			}
		}
	}

	private void returnPicked() {
		List<DetailData> list = new ArrayList<DetailData>();
		for (int i = 0; i < mRows.size(); i++) {
			if (mChecked.get(i)) {
				list.add(mRows.get(i));
			}
		}
		// Nothing checked keeps the screen open with a toast and returns nothing.
		if (list.isEmpty()) {
			Toast.makeText(this, mPos == 2 ? "请至少选择一个故障现象" : "请至少选择一个故障部位", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// A new GuzhangInfo holding only the checked rows, so earlier picks that were unchecked
		// are dropped.
		GuzhangInfo info = new GuzhangInfo();
		info.setDetailDataList(list);
		if (mPos == 2) {
			// The description typed on the fault screen stays with the symptoms.
			if (mGuzhangInfo != null) {
				info.setDes(mGuzhangInfo.getDes());
			}
			intent.putExtra(RETURN_KEYINFO, info);
		} else {
			intent.putExtra(RETURN_KEY, info);
		}
		// The caller tells parts from symptoms by the extra key, since both come back with
		// DETAIL_RETURNCODE.
		setResult(DETAIL_RETURNCODE, intent);
		finish();
	}
}
