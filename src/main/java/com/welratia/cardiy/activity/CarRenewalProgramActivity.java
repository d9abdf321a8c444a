/*
 * Lets the user pick insurance coverage items for an order passed in under KEY_ORDER. If the order
 * names an insurance company, that company's item list is loaded from the network and shown. When
 * the car's saved company matches the order's, ignoring case, and the car has saved coverage JSON,
 * items named there are checked in advance. Check state and chosen option are written straight
 * into the Renewal objects held in list. Rows with two or more options open a bottom popup to
 * change the value. The submit button copies the checked items into the order and opens the order
 * screen; when that reports its close code, this screen finishes with its own.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.model.RenewalList;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.DeviceUtil;
import com.welratia.cardiy.common.view.SpinerPopSelectWindow;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarRenewalProgramActivity extends SwipeBackActivity {
	/**
	 * Fixed request and result codes; CLOSE_RETURNCODE is the result set in onActivityResult.
	 */
	public static final int CLOSE_REQUESTCODE = 1016;
	public static final int CLOSE_RETURNCODE = 1017;
	private View parentView;
	private TextView textBx;
	public static final String KEY_ORDER = "key_order";
	
	private QuickAdapter<Renewal> mAdapter;
    private PullToRefreshListView mListView;
    private Renewal mRenewal;
    /**
     * Items from the latest successful response, shared by the adapter, getBaoXianList and
     * saveOrderRenewalItem; it stays null until a load succeeds, and submit does nothing while it
     * is null.
     */
    protected List<Renewal> list;

    private OrderDetail mOrder;
	private CarInfo mUserCar;
	
	private Button mBtnBack;

	private TextView textHeadTitle;
	private TextView textShuomingTitle;

	private Button mRenewalGet;

    private SpinerPopSelectWindow<String> mSelectSpinerPopWindow = null;
    private SpinerPopWindow<String> mSpinerPopWindow;

    private ArrayList<String> data_list;
    /**
     * Index of the option highlighted when the popup opens; the popup listener overwrites it with
     * the tapped position.
     */
    private int itemSelect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renewal_program);
		
		// mUserCar is set only when the order is present.
		mOrder = getIntent().getParcelableExtra(KEY_ORDER);
		if(mOrder != null){
			mUserCar = mOrder.getUserCar();
		}
		initView();
        initRenewalView();
	}
	
	private void initView(){
		// Anchor view for showing the option popup at the bottom of the screen.
		parentView = findViewById(R.id.renewal_select);
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(R.string.car_renewal);
		textShuomingTitle = (TextView) findViewById(R.id.head_finish);
		textShuomingTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toutiao news = new Toutiao();
				news.setAddress("http://www.carservice.example:8080/Car_files/xianzhongshuoming");
				news.setTitle("保险说明");
				UIHelper.showHeadLineDetailActivity(CarRenewalProgramActivity.this, news,false);
			}

		});
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textBx = (TextView) findViewById(R.id.renewal_bx_text);
		textBx.setText(mOrder.getBaoxiangongsi());
		textBx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		mRenewalGet = (Button) findViewById(R.id.btn_renewal_get);
		mRenewalGet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrderRenewalItem();
			}

		});
	}
	private void initRenewalView(){
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		
		mAdapter = new QuickAdapter<Renewal>(this, R.layout.list_item_program) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final Renewal item) {
				final RelativeLayout itemLayout = helper.getView(R.id.item_program);
				final CheckBox check = helper.getView(R.id.item_cb);
				// The checkbox is reset from the item's must flag on every bind, so a recycled row
				// shows its own item rather than the previous one; a click writes the new state
				// back into the item.
				if(item.isMust()){
					check.setChecked(true);
				}else{
					check.setChecked(false);
				}
				check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox c = (CheckBox) v;
						item.setMust(c.isChecked());
					}
				});
				int size = 0;
				// Number of selectable options, 0 when there is no option list.
				if(item.getValues() != null)  size = item.getValues().size();
				TextView name = helper.getView(R.id.name);
				if(item.getTuiJian() != null && !item.getTuiJian().isEmpty()){
					if(item.getValues() == null && item.getValue() == null){
						name.setText(item.getName() +"~"+item.getTuiJian());
					}else{
						// With no value chosen yet, the first option is stored in the item, so the
						// default also goes into the order. Example: options [A, B], no value,
						// name N, tip T gives value A and text "N(A)~T".
						if(item.getValue() == null){
							String value = item.getValues().get(0).toString();
							item.setValue(value);
						}
						name.setText(item.getName() + "(" + item.getValue() + ")" +"~"+item.getTuiJian());
					}
				}else{
					name.setText(item.getName());
				}
				TextView price = helper.getView(R.id.price);
				price.setVisibility(View.GONE);
				ImageView select = helper.getView(R.id.select);
				// Only items with two or more options get the arrow and a row click; the rest keep
				// the arrow invisible.
				if(size > 1){
					select.setVisibility(View.VISIBLE);
					itemLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mRenewal = item;
							// indexOf finds the current value in the options; a value not in the
							// list gives -1, and the popup then opens on option 0.
							int idx = item.getValues().indexOf(item.getValue());
							itemSelect = idx >= 0 ? idx : 0;
							mSelectSpinerPopWindow = new SpinerPopSelectWindow<String>(
									CarRenewalProgramActivity.this, item
											.getValues(), itemSelectClickListener, itemSelect,1);
							mSelectSpinerPopWindow
							.setOnDismissListener(null);
							// One 41dp row per option plus one more; 3 options give 4 × 41 =
							// 164dp, converted to pixels.
							int height = (item.getValues().size() + 1) * DeviceUtil.dp2px(context,41);
							mSelectSpinerPopWindow.setHeight(height);
							mSelectSpinerPopWindow.showAtLocation(parentView,
									Gravity.BOTTOM, 0, 0);
						}
					});
				}else{
					select.setVisibility(View.INVISIBLE);
				}
			}

		};
		
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

			}
		});
		// Without a company name no request is made, so the list stays empty and submit does
		// nothing.
		if(mOrder.getBaoxiangongsi() != null && !mOrder.getBaoxiangongsi().isEmpty()){
			getRenewalList();
		}
	}
	private void getRenewalList() {
		// Cleared before the request, so old rows disappear even if the load fails.
		mAdapter.clear();
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(CarRenewalProgramActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			carRetrofitManager.getRenewalList(mOrder.getBaoxiangongsi()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0(){
				@Override
				public void call() {
				}
			}).subscribe(new Action1<RenewalList>() {
				@Override
				public void call(RenewalList renewals) {
					list = renewals.getBaoXianList();
					if (!list.isEmpty()) {
						// Advance checks apply only when the car's saved company equals the
						// order's company, ignoring case, and its saved content is non-empty.
						if (mUserCar.getBaoxiangongsi() != null 
								&& mOrder.getBaoxiangongsi().equalsIgnoreCase(mUserCar.getBaoxiangongsi())
								&& mUserCar.getBaoxianContent() != null
								&& mUserCar.getBaoxianContent().length() > 0) {
							// The flags are set before addAll, so the first drawing already shows
							// them checked.
							getBaoXianList();
						}
						mAdapter.addAll(list);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Toast.makeText(CarRenewalProgramActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	private void getBaoXianList(){
		ArrayList<String> baoxianList = new ArrayList<>();
		// The saved content is parsed as a JSON array of objects, and only each object's "name" is
		// read; an item is checked when any saved name matches its name, ignoring case.
		JSONArray array = JSON.parseArray(mUserCar.getBaoxianContent());
		for (int i = 0; i < array.size(); i++) {
			baoxianList.add(array.getJSONObject(i).getString("name"));
		}
		for(Renewal r : list){
			for(String name : baoxianList){
				if(name.equalsIgnoreCase(r.getName())){
					r.setMust(true);
					break;
				}
			}
		}
	}
    /**
     * Collects the checked items in list order, replaces the order's items with them and opens the
     * order screen.
     */
    private void saveOrderRenewalItem(){
    	if(list != null){
    		List<Renewal> orderItemList = new ArrayList<>();
    		for(Renewal r:list){
    			if(r.isMust()){
    				orderItemList.add(r);
    			}
    		}
    		mOrder.setRenewalItem(orderItemList);
    		UIHelper.showCarRenewalOrderActivity(this,mOrder);
    	}
    }
    /**
     * Closes the popup and copies the chosen option into the edited item before redrawing; each
     * popup opens at its own item's current value.
     */
    private AdapterView.OnItemClickListener itemSelectClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectSpinerPopWindow.dismiss();
            itemSelect = position;
            mRenewal.setValue(mRenewal.getValues().get(itemSelect).toString());
            mAdapter.notifyDataSetChanged();
        }
    };
	/**
	 * The order screen's close result is passed on up the chain, and this screen finishes as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CarRenewalOrderActivity.CLOSE_REQUESTCODE
				&& resultCode == CarRenewalOrderActivity.CLOSE_RETURNCODE) {
			Intent mIntent = new Intent();
			setResult(CLOSE_RETURNCODE, mIntent);
			finish();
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
	public void onDestroy(){
		super.onDestroy();
	}
}
