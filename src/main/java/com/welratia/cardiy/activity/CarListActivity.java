/*
 * token is read once in onCreate and used by all four requests. onResume calls loadCars, so the
 * list reloads each time the screen returns. mCarList keeps the last reply, and carList() hands
 * the edit screen a list that is never null. A tap goes to selectCar. A long press opens
 * askCarAction's dialog, which leads to setDefaultCar or removeCar; these two use plain Retrofit
 * callbacks judged by isOk. The default car id is kept under car_id, with -1 for none, and is read
 * again each time a row is bound.
 */
package com.welratia.cardiy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Car;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的车库：the user's cars (cars/getMyCars.jsp). A tap picks a car: its details
 * (cars/getMyCarDetail.jsp) go back to the caller under KEY_CARINFO with CARLIST_RETURNCODE. 添加
 * and 编辑 open the car edit screen; a long press sets the car as the default one
 * (cars/setDefaultCar.jsp, remembered as car_id) or removes it (cars/removeCar.jsp). The list
 * reloads each time the screen shows.
 */
public class CarListActivity extends SwipeBackActivity {

	public static final String KEY_CARINFO = "key_carinfo";
	public static final int CARLIST_REQUESTCODE = 998;
	/**
	 * Set only by selectCar.
	 */
	public static final int CARLIST_RETURNCODE = 999;

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textAdd;
	private PullToRefreshListView mListView;
	private QuickAdapter<Car> mAdapter;
	/**
	 * The last list reply, which may be null; read it through carList().
	 */
	private CarList mCarList;
	/**
	 * An empty string when no token is stored; it is sent as it is.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_list);
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		initView();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("我的车库");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textAdd = (TextView) findViewById(R.id.head_add);
		textAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new car: the edit screen checks the plate against the cars listed here.
				UIHelper.showCarEditActivity(CarListActivity.this, carList(), null);
			}
		});

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<Car>(this, R.layout.list_item_car) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Car car) {
				helper.setText(R.id.car_chepai, car.getChepai());
				// Pinpai "A" with sub-style "B" gives "A B". Without a sub-style the style is
				// used; with neither, only "A " or nothing is shown.
				String style = "";
				if (car.gePinPai() != null) {
					style = car.gePinPai() + " ";
				}
				if (car.getSubStyle() != null) {
					style += car.getSubStyle();
				} else if (car.getStyle() != null) {
					style += car.getStyle();
				}
				helper.setText(R.id.car_style, style);
				// car_id is read at every bind, so notifyDataSetChanged after setDefaultCar moves
				// the mark without a reload.
				int defaultId = FacilitySharedPreferences.getInstance().getInt("car_id", -1);
				helper.getView(R.id.car_default).setVisibility(car.getId() == defaultId ? View.VISIBLE : View.GONE);
				helper.getView(R.id.car_edit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Edits this car; the whole list goes along too.
						UIHelper.showCarEditActivity(CarListActivity.this, carList(), car);
					}
				});
			}
		};
		mListView.withLoadMoreView();
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down reloads the whole list.
				loadCars();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Only Car rows act on a tap.
				if (item instanceof Car) {
					selectCar((Car) item);
				}
			}
		});
		mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Car) {
					askCarAction((Car) item);
					// Returning true consumes the press, so no tap follows the long press.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also after the edit screen: an added or changed car shows at once.
		loadCars();
	}

	private CarList carList() {
		// Built lazily, so the edit screen gets an empty list before the first reply or after a
		// null one.
		if (mCarList == null) {
			mCarList = new CarList();
		}
		if (mCarList.getCarList() == null) {
			mCarList.setCarList(new ArrayList<Car>());
		}
		return mCarList;
	}

	private void loadCars() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			// The refresh indicator is stopped even though no request goes out.
			mListView.onRefreshComplete();
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// The footer shows loading until the reply or the error comes.
		mListView.setLoadMoreViewTextLoading();
		carRetrofitManager.getMyCarsList(token).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarList>() {
			@Override
			public void call(CarList carList) {
				mListView.onRefreshComplete();
				// Replaced even by a null reply; carList() then rebuilds an empty one.
				mCarList = carList;
				// Cleared before adding, so a reload adds no duplicates.
				mAdapter.clear();
				if (carList != null && carList.getCarList() != null && carList.getCarList().size() > 0) {
					mAdapter.addAll(carList.getCarList());
					mListView.setLoadMoreViewTextNoMoreData();
				} else {
					mListView.setLoadMoreViewTextNoData();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				mListView.onRefreshComplete();
				// On error the old rows stay and the footer shows the error.
				mListView.setLoadMoreViewTextError();
				Toast.makeText(CarListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Loads the whole car and hands it back to the caller.
	 */
	private void selectCar(Car car) {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getCarInfo(token, car.getId()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarInfo>() {
			@Override
			public void call(CarInfo carInfo) {
				// A null detail counts as a failure, and the screen stays open.
				if (carInfo == null) {
					Toast.makeText(CarListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra(KEY_CARINFO, carInfo);
				setResult(CARLIST_RETURNCODE, intent);
				// Finishing hands the details back to the caller.
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Toast.makeText(CarListActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void askCarAction(final Car car) {
		new AlertDialog.Builder(this).setTitle(car.getChepai())
				.setItems(new String[]{"设为默认车辆", "删除车辆"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped dialog item: 0 sets the default, 1
						// removes. Cancel does nothing.
						if (which == 0) {
							setDefaultCar(car);
						} else {
							removeCar(car);
						}
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	private void setDefaultCar(final Car car) {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// enqueue runs the call asynchronously; on Android, Retrofit delivers the callbacks on the
		// main thread.
		carRetrofitManager.setDefaultCar(token, car.getId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (isOk(response)) {
					// The default is saved only after the server accepts it; the rebind then
					// re-reads car_id for every row.
					FacilitySharedPreferences.getInstance().putInt("car_id", car.getId());
					mAdapter.notifyDataSetChanged();
					Toast.makeText(CarListActivity.this, "已设为默认车辆", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CarListActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(CarListActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void removeCar(final Car car) {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.removeCar(token, car.getId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (isOk(response)) {
					// The default car is gone with it.
					if (FacilitySharedPreferences.getInstance().getInt("car_id", -1) == car.getId()) {
						FacilitySharedPreferences.getInstance().putInt("car_id", -1);
					}
					Toast.makeText(CarListActivity.this, "已删除", Toast.LENGTH_SHORT).show();
					// Reloads, so the removed car leaves both the rows and mCarList.
					loadCars();
				} else {
					Toast.makeText(CarListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(CarListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Whether a raw reply reads {"error":"0"}.
	 */
	private static boolean isOk(Response<ResponseBody> response) {
		try {
			if (response.body() != null) {
				JSONObject object = JSON.parseObject(response.body().string());
				// {"error":"0"} gives true. fastjson's getString turns a number into text, so
				// {"error":0} does too. {"error":"1"} or no error key gives false.
				return object != null && "0".equals(object.getString("error"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null body or a failed read gives false, so the caller shows its failure toast.
		return false;
	}
}
