/*
 * Shows the red packets (Hongbao) passed in through the intent as a fixed list and lets the user
 * mark at most one of them. The rows and their click handlers share two fields: mHongbao, the
 * current choice, and mLastSelectIcon, the icon drawn as selected. Pressing the header save action
 * returns mHongbao, which may be null, under USERHONGBAO_RETURNCODE and KEY_HONGBAO. The back
 * button finishes without setting a result. Every row shows the shop name read from preferences in
 * onCreate.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.HongBaoList;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;

public class CarOrderHongBaoActivity extends SwipeBackActivity {

	/**
	 * The select icon now drawn as chosen; a click handler uses it to redraw the old choice as
	 * unchosen or to toggle it.
	 */
	private ImageView mLastSelectIcon;

	private Button mBtnBack;

	/**
	 * Both codes come from Utils.setCodeId when the class loads, so callers should compare against
	 * these constants rather than fixed numbers.
	 */
	public static final int USERHONGBAO_REQUESTCODE = Utils.setCodeId();
	public static final int USERHONGBAO_RETURNCODE = Utils.setCodeId();
	public static final String KEY_HONGBAOLIST = "key_hongbaolist";
	public static final String KEY_HONGBAO = "key_hongbao";
	private HongBaoList hongBaoList;
	private TextView textIns;

	private QuickAdapter<Hongbao> mAdapter;
	/**
	 * Starts as the packet passed under KEY_HONGBAO, so an earlier choice shows as selected; it is
	 * null when nothing is chosen.
	 */
	private Hongbao mHongbao;

	private int selectid = -1;
	private String shopName;
	private TextView textHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		hongBaoList = getIntent().getParcelableExtra(
				KEY_HONGBAOLIST);
		mHongbao = getIntent().getParcelableExtra(KEY_HONGBAO);
		FacilitySharedPreferences sp = FacilitySharedPreferences.getInstance();
		// Read once here and written into every row by convert.
		shopName = sp.getString("shop_name", "");
		initView();
	}

	private PullToRefreshListView mListView;

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("红包列表");
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		textIns = (TextView) findViewById(R.id.head_add);
		textIns.setText("保存");
		textIns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				// mHongbao may be null if the user cleared the choice, and the caller then gets a
				// null extra.
				it.putExtra(KEY_HONGBAO, mHongbao);
				setResult(USERHONGBAO_RETURNCODE, it);
				finish();

			}
		});

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		initListView();
		// With no list, or a list without entries, the screen stays empty and only the save action
		// works.
		if (hongBaoList != null && hongBaoList.getHongBaolist() != null) {
			mAdapter.addAll(hongBaoList.getHongBaolist());
		}
	}

	private void initListView() {
		mAdapter = new QuickAdapter<Hongbao>(this, R.layout.list_item_hongbao) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					final Hongbao hongbao) {
				final TextView price = helper.getView(R.id.order_status);
				helper.setText(R.id.order_fours_name, shopName);
				price.setText("￥" + hongbao.getValue());
				TextView orderSub = helper.getView(R.id.order_sub);
				String title = null;
				switch (hongbao.getType()) {
				case 1:
					helper.setText(R.id.order_id, "保养红包");
					title = "保养专用";
					break;
				case 2:
					helper.setText(R.id.order_id, "事故红包");
					title = "事故专用";
					break;
				case 4:
					helper.setText(R.id.order_id, "续保红包");
					title = "续保专用";
					break;
				case 5:
					helper.setText(R.id.order_id, "买车红包");
					title = "买车专用";
					break;
				case 6:
					helper.setText(R.id.order_id, "美装红包");
					title = "美装专用";
					break;
				default:
					break;
				}
				// The spend threshold follows the scope text; for example, a condition of 100 adds
				// "（满￥100可用）".
				title += "（满￥" + hongbao.getCondition() + "可用）";
				orderSub.setText("适用范围：" + title);
				price.setTextColor(getResources().getColor(R.color.text_color_red));
				helper.setText(R.id.order_date, "有效期至：" + hongbao.getValid_time());
				
				// Matches by id, not by reference, because mHongbao comes from its own parcel and
				// is a separate object from the list entry.
				if (mHongbao != null && mHongbao.getId()==hongbao.getId()) {
					mLastSelectIcon = (ImageView) helper.getView(R.id.select);
					helper.setImageResource(R.id.select, R.drawable.btn_kongjian_s);
				}else {
					helper.setImageResource(R.id.select, R.drawable.btn_kongjian_n);
				}
				helper.getView(R.id.select).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mLastSelectIcon != null && mLastSelectIcon == v) {
									// Clicking the selected icon again toggles the selection
									if (mHongbao == null) {
										mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_s);
										mHongbao = hongbao;
									}else {
										mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_n);
										mHongbao = null;
									}
									
								} else {
									// A tap on a different icon always selects its row: the old
									// icon is cleared and the new row becomes mHongbao.
									if (mLastSelectIcon != null) {
										mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_n);
									}
									mLastSelectIcon = (ImageView) v;
									mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_s);
									mHongbao = hongbao;
								}
							}
						});

			}
		};
		mListView.setAdapter(mAdapter);

		// Pull-to-refresh is off because the rows come only from the intent and nothing reloads
		// them.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

			}
		});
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
