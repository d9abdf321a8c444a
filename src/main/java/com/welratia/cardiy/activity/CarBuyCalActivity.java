/*
 * Works out what buying one car series costs and shows it. onCreate reads the login token and the
 * Parcelable CarBuyDetail, wires the views, fills the insurer dropdown from the shop's company
 * list and loads the insurance items into the embedded list. Each onResume fetches the purchase
 * calculation: taxes, landed price and the instalment plans, which set mZongjia and feed
 * FenqiAdapter. Picking a plan or expanding the loan section computes the down payment, monthly
 * payment and interest from mZongjia. The package button fetches sale info, parses its JSON into
 * package lists with an extra custom package, and opens the package screen. That screen's close
 * result is passed back up.
 */
package com.welratia.cardiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.BaoXianGongSi;
import com.welratia.cardiy.common.model.BaoXianGongSiList;
import com.welratia.cardiy.common.model.CarBuyCal;
import com.welratia.cardiy.common.model.CarBuyCheXi;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.model.FenQi;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.model.RenewalList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.DeviceUtil;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.HorizontalListView;
import com.welratia.cardiy.common.view.SpinerPopSelectWindow;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarBuyCalActivity extends SwipeBackActivity {
    private Button mBtnBack;
    private TextView textHeadTitle;
    private TextView textFenqizongji;
    private TextView textBiyao;
    private TextView textBaoxian;
    private TextView textLuochejia;
    /**
     * Grand total used by every instalment formula: landed price plus required fees plus
     * insurance. Only loadMaiCheJiSuan assigns it, so it stays 0 until the first calculation
     * succeeds, and the loan figures read ￥0 before then.
     */
    private double mZongjia;
    private CarBuyDetail mCarBuyDetail;
    private CarBuyTaoCan mCarBuyTaoCan;
    /**
     * Intent extra key under which the caller passes the CarBuyDetail Parcelable read in onCreate.
     */
    public static final String KEY_CARBUYDETAIL = "key_carbuydetail";
    /**
     * Both codes come from Utils.setCodeId(). CLOSE_RETURNCODE is the result this activity sets
     * before finishing when the package screen reports that it closed.
     */
    public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
    public static final int CLOSE_RETURNCODE = Utils.setCodeId();
    private PullToRefreshListView mListView;
    private Button mRenewalGet;
    private CarBuyCal mCarBuyCal;
    private TextView textGuozhishui;
    private TextView textJiaoqiangxian;
    private TextView textChechuanshui;
    private TextView textShangpaifei;
    private ScrollView mScrollView;
    private LinearLayout fenqiL;
    private ImageView mFenqiImg;
    private RelativeLayout fenqiTipL;
    /**
     * True means the instalment section is collapsed. It starts false, so the section starts
     * expanded, and each tap on fenqiTipL flips it.
     */
    private boolean fenqiFlag = false;
    private TextView textBiyaohuafei;
    private HorizontalListView fenqiListView;
    private FenqiAdapter mFenqiAdapter;
    private LinearLayout daikuanL;
    private TextView textShoufu;
    private TextView textYuegong;
    private TextView textLixi;
    private TextView textBx;
	/**
	 * Insurer short names in the order of the company list, so a dropdown position indexes
	 * straight into it.
	 */
	private ArrayList<String> data_list;
    private SpinerPopWindow<String> mSpinerPopWindow;
    private TextView textCarstyle;
    private TextView textCarLuochejia;
    protected List<Renewal> list;
    private QuickAdapter<Renewal> mAdapter;
    private String token;
    private View parentView;
    /**
     * Built anew on every row tap with that row's values, so it never shows a stale list.
     */
    private SpinerPopSelectWindow<String> mSelectSpinerPopWindow=null;
    /**
     * The insurance row whose value picker is open; itemSelectClickListener writes the picked
     * value into it.
     */
    private Renewal mRenewal;
    private int itemSelect=0;
    /**
     * Index of the highlighted instalment plan. FenqiAdapter.getView colours that position and the
     * expand branch reads the plan there. Only a plan tap changes it.
     */
    private int currentFenQi=0;
    /**
     * Stays null until a calculation result carries fenqiinfo, and the expand branch checks for
     * that before computing.
     */
    private List<FenQi> mFenqiItemList=null;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            // Only the label changes; the insurance item list is not reloaded for the chosen
            // insurer.
            textBx.setText(data_list.get(position));
        }
    };
    
    private AdapterView.OnItemClickListener itemSelectClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectSpinerPopWindow.dismiss();
            itemSelect=position;
            // itemSelect is one field shared by every row. Each picker resets it to its own row's
            // current value before opening, and it records the position picked there.
            mRenewal.setValue(mRenewal.getValues().get(itemSelect).toString());
            // Rebinding makes convert rebuild the row name with the newly set value.
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_buy_cal);
        // An empty default makes loadMaiCheJiSuan and loadCarBuyTaoCan return before any request
        // until a token is stored.
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        mCarBuyDetail = getIntent().getParcelableExtra(KEY_CARBUYDETAIL);

        // initView must run first because the later calls use its views. initRenewalView creates
        // mAdapter before getRenewalList calls mAdapter.clear on it.
        initView();
        getBaoxiangongsiList();
        initRenewalView();
    }
    
    private void getBaoxiangongsiList(){
    	// With the default -1 no request is made, mSpinerPopWindow stays null and taps on the
    	// insurer label do nothing.
    	int shopId=FacilitySharedPreferences.getInstance().getInt("shop_id",-1);
	    if(shopId>=0){
		    CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
			// The code treats a null manager as having no network and only shows a toast.
			if (retrofitManager == null) {
				Toast.makeText(this,getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			}else{
				Observable<BaoXianGongSiList> mObservable=retrofitManager.getBaoxiangongsiList(shopId);
				mObservable.subscribeOn(Schedulers.io())
						   .observeOn(AndroidSchedulers.mainThread())
						   .doOnSubscribe(new Action0() {
		            @Override
		            public void call() {
		            }
		        }).subscribe(
		        	new Action1<BaoXianGongSiList>() {		            
		        	@Override
					public void call(BaoXianGongSiList baoXianGongSiList) {
		        		// An empty company list leaves the dropdown unbuilt, as if the request had
		        		// not been made.
		        		if(!baoXianGongSiList.getCompanyList().isEmpty()){
		        			initBXTypeData(baoXianGongSiList.getCompanyList());
		        		}
					}
				},new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(CarBuyCalActivity.this,getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
					}
				});
			}
	    }
    }

    private void initBXTypeData(List<BaoXianGongSi> list)
	{
	   // Rebuilt on each call, so a repeated load replaces the old names and dropdown.
	   data_list = new ArrayList<String>();
	   for (BaoXianGongSi item : list) {
		   data_list.add(item.getJianchen());
	   }
	   mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list, itemClickListener);
	   mSpinerPopWindow.setOnDismissListener(null);
	}
    
    private void initView(){
    	
    	// Anchor view for the value picker, which is shown at its bottom edge.
    	parentView=findViewById(R.id.renewal_select);
    	
    	mBtnBack=(Button)findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.car_cal_title);
    	mBtnBack.setOnClickListener(new View.OnClickListener() {                                   
            @Override
            public void onClick(View v) {
            	finish();							
            }
        });
    	textFenqizongji = (TextView)findViewById(R.id.car_buy_fenqizongji);
    	textLuochejia = (TextView)findViewById(R.id.car_buy_luoche_price);
    	textBiyao = (TextView)findViewById(R.id.car_cal_biyaohuafei);
    	textBaoxian = (TextView)findViewById(R.id.car_cal_baoxian);
    	textBiyaohuafei = (TextView)findViewById(R.id.biyaohuafei_text);
    	textCarstyle=(TextView)findViewById(R.id.carstyle_text);
    	textCarLuochejia=(TextView)findViewById(R.id.car_cal_luoche_price);
    	textGuozhishui = (TextView)findViewById(R.id.gouzhishui_text);
    	textJiaoqiangxian = (TextView)findViewById(R.id.jiaoqiangxian_text);
    	textChechuanshui = (TextView)findViewById(R.id.chechuanshui_text);
    	textShangpaifei = (TextView)findViewById(R.id.shangpaifei_text);
    	textBx=(TextView)findViewById(R.id.renewal_bx_text);
    	// Default insurer label. It is the same name getRenewalList sends when it fetches the
    	// items.
    	textBx.setText("中国平安");
    	textBx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// the insurer list may not have loaded yet
            	if(mSpinerPopWindow==null){
            		return;
            	}
        	    // Matching the label width keeps the dropdown aligned under it.
        	    mSpinerPopWindow.setWidth(textBx.getWidth());
        	    mSpinerPopWindow.showAsDropDown(textBx);
            }
        });
    	mRenewalGet = (Button)findViewById(R.id.btn_renewal_get);
    	mRenewalGet.setOnClickListener(new View.OnClickListener() {                                   
            @Override
            public void onClick(View v) {
            	loadCarBuyTaoCan();
            }
        });
    	mScrollView=(ScrollView)findViewById(R.id.car_buy_scroll);

    	fenqiL = (LinearLayout)findViewById(R.id.fenqi_l);
    	mFenqiImg = (ImageView)findViewById(R.id.fenqi_img);
    	fenqiTipL = (RelativeLayout)findViewById(R.id.fenqi_tip_l);
    	fenqiTipL.setOnClickListener(new View.OnClickListener() {                                   
            @Override
            public void onClick(View v) {
            	// A tap while expanded collapses the section and swaps the arrow icon. A tap while
            	// collapsed expands it and recomputes the figures.
            	if(!fenqiFlag){
        			fenqiFlag = true;
        			mFenqiImg.setImageResource(R.drawable.buy_ic_n);
        			fenqiL.setVisibility(View.GONE);        			      					
        		}else{
        			fenqiFlag = false;
        			mFenqiImg.setImageResource(R.drawable.buy_ic_s);
        			fenqiL.setVisibility(View.VISIBLE);
        			if(mFenqiItemList!=null){
        			    // Uses the last tapped plan, or the first plan when none was tapped, so
        			    // the figures match the highlighted cell.
        			    FenQi fenqiItem=mFenqiItemList.get(currentFenQi);
					    double shoufu=mZongjia*fenqiItem.getShoufu();
					    // Monthly payment is the loan (the total less the down payment) split
					    // evenly over qishu instalments plus one month of interest on the loan.
					    // For example, mZongjia 120000, shoufu 0.3, qishu 12 and lilv 0.005 give
					    // 7000 + 420 = 7420. A qishu of 0 makes this double division Infinity,
					    // which the int cast turns into Integer.MAX_VALUE.
					    double yuegong=(mZongjia-shoufu)/fenqiItem.getQishu()+(mZongjia-shoufu)*fenqiItem.getLilv();
					    // Total interest is the flat monthly rate times the loan times the
					    // instalment count. For example, 84000 × 0.005 × 12 = 5040.
					    double lixi=(mZongjia-shoufu)*fenqiItem.getLilv()*fenqiItem.getQishu();
					    textShoufu.setText("￥"+(int)shoufu);
					    textYuegong.setText("￥"+(int)yuegong);
					    textLixi.setText("￥"+(int)lixi);
        			}
        		}    
            }
        });
    	
    	fenqiListView = (HorizontalListView)findViewById(R.id.fenqi_h);
		fenqiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Same three formulas as the expand branch; any change has to be made in both
				// places. For example, mZongjia 100000 with shoufu 0.2, qishu 24 and lilv 0.004
				// gives 20000 down, 3333 + 320 = 3653 a month and 7680 interest.
				FenQi fenqiItem=(FenQi)parent.getItemAtPosition(position);
				double shoufu=mZongjia*fenqiItem.getShoufu();
			    double yuegong=(mZongjia-shoufu)/fenqiItem.getQishu()+(mZongjia-shoufu)*fenqiItem.getLilv();
			    double lixi=(mZongjia-shoufu)*fenqiItem.getLilv()*fenqiItem.getQishu();
			    textShoufu.setText("￥"+(int)shoufu);
			    textYuegong.setText("￥"+(int)yuegong);
			    textLixi.setText("￥"+(int)lixi);
			    // Saved only after the texts are set; notifyDataSetChanged then recolours the old
			    // and new cells.
			    currentFenQi=position;
			    mFenqiAdapter.notifyDataSetChanged();
			}
		});	
		// These are looked up after the listeners that use them; that is fine because the
		// listeners run only on later taps.
		textShoufu=(TextView)findViewById(R.id.shoufu_text);
		textYuegong=(TextView)findViewById(R.id.yuegong_text);
		textLixi=(TextView)findViewById(R.id.lixi_text);

	    daikuanL = (LinearLayout)findViewById(R.id.daikuan_select);	
		daikuanL.setOnClickListener(new View.OnClickListener() {                                   
            @Override
            public void onClick(View v) {
            	showDaikuanDialog();
            }
        });
		
		// Shows the currently selected series' name and landed price, truncated to whole yuan by
		// the int cast, from the detail passed in.
		if(mCarBuyDetail!=null){
    		if(mCarBuyDetail.getList()!=null){
    			if(mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi())!=null){
    				textCarstyle.setText(mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi()).getName());
    				textCarLuochejia.setText("￥"+(int)mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi()).getLuoCheJia());
    		    }
    		}
    	}
		
		textCarstyle.setOnClickListener(new View.OnClickListener() {                                   
            @Override
            public void onClick(View v) {
            }
        });
    }
    
    /**
     * Read-only loan notice; both buttons only dismiss it.
     */
    private void showDaikuanDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("贷款说明");
        builder.setMessage(R.string.car_cal_mianxi_tip);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
        final Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }
    
    private void initRenewalView() {
    	mListView = (PullToRefreshListView)findViewById(R.id.listView);
    	// Binds one insurance item per row; the rows are in the order the server returned them.
    	mAdapter = new QuickAdapter<Renewal>(this, R.layout.list_item_program) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Renewal renewal) {
                
                final RelativeLayout itemL = helper.getView(R.id.item_program);
                final CheckBox check = helper.getView(R.id.item_cb);
                int valueCount=0;
                // The checkbox mirrors isMust. Its click writes the state back to the model so a
                // rebind keeps what the user set.
                if(renewal.isMust()){
                    check.setChecked(true);
                }else{
                    check.setChecked(false);
                }
                check.setOnClickListener(new View.OnClickListener() {                    
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox)v;
                        renewal.setMust(cb.isChecked());
                    }
                });
                // valueCount stays 0 when the item has no value list, which hides the picker arrow
                // below.
                if(renewal.getValues()!=null){
                	valueCount=renewal.getValues().size();
                }
                TextView name = helper.getView(R.id.name);
                // Without tuijian the row shows just the name. Otherwise it shows name~tuijian, or
                // name(value)~tuijian when a value exists, e.g. a name, value 500000 and tuijian
                // "推荐" give name(500000)~推荐.
                if((renewal.getTuiJian()==null)||(renewal.getTuiJian().isEmpty())){
                	name.setText(renewal.getName());
                }else{
                	if((renewal.getValues()==null)&&(renewal.getValue()==null)){
                	    name.setText(renewal.getName()+"~"+renewal.getTuiJian());
                	}else if(renewal.getValue()==null){
                		String str = renewal.getValues().get(0).toString();
                		renewal.setValue(str);
                		name.setText(renewal.getName()+"("+renewal.getValue()+")~"+renewal.getTuiJian());
                	}else{
                		name.setText(renewal.getName()+"("+renewal.getValue()+")~"+renewal.getTuiJian());
                	}
                }
                TextView price = helper.getView(R.id.price);
                price.setVisibility(View.GONE);
                ImageView select=helper.getView(R.id.select);
                // The picker is offered only when there is a real choice; one value or none hides
                // the arrow and attaches no tap handler.
                if(valueCount>1){
				    select.setVisibility(View.VISIBLE);
				    itemL.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	mRenewal=renewal;
				        	// indexOf returns -1 when the stored value is not in the list, so the
				        	// picker then starts on the first entry.
				        	int idx=renewal.getValues().indexOf(renewal.getValue());
				        	itemSelect=idx>=0?idx:0;
				        	mSelectSpinerPopWindow = new SpinerPopSelectWindow<String>(CarBuyCalActivity.this, renewal.getValues(), 
		        	            itemSelectClickListener,itemSelect,1);
				        	mSelectSpinerPopWindow.setOnDismissListener(null);
					        int oneH=DeviceUtil.dp2px(CarBuyCalActivity.this, 41);
					        // The window gets one 41dp slot per value plus one extra, e.g. 3
					        // values give 4 × 41 = 164dp converted to pixels.
					        int winH=(renewal.getValues().size()+1)*oneH;
					        mSelectSpinerPopWindow.setHeight(winH);
        	            	mSelectSpinerPopWindow.showAtLocation(parentView,Gravity.BOTTOM, 0, 0);	        	                
				        }
				    });
                }else{
                	select.setVisibility(View.INVISIBLE);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        // DISABLED turns off pulling, so the list acts as a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        getRenewalList();
    }
    
    private void getRenewalList(){
	    // The adapter is emptied before the request, so a failed or empty response leaves the list
	    // blank.
	    mAdapter.clear();
	    CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
		if (retrofitManager == null) {
			Toast.makeText(this,getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}else{
			// The insurer name is fixed here and does not follow the dropdown choice.
			Observable<RenewalList> mObservable=retrofitManager.getRenewalList("中国平安");
			mObservable.subscribeOn(Schedulers.io())
					   .observeOn(AndroidSchedulers.mainThread())
					   .doOnSubscribe(new Action0() {
	            @Override
	            public void call() {
	            }
	        }).subscribe(
	        	new Action1<RenewalList>() {		            
	        	@Override
				public void call(RenewalList renewalList) {
	        		list=renewalList.getBaoXianList();
	        		if(!list.isEmpty()){
	        			ViewGroup.LayoutParams layoutParams=mListView.getLayoutParams();
	    		        // The list sits inside a ScrollView, so it is given an explicit height of
	    		        // 40dp per row to show every row. For example, 5 items give 200dp.
	    		        layoutParams.height=DeviceUtil.dp2px(CarBuyCalActivity.this, 40)*list.size();
	    		        mListView.setLayoutParams(layoutParams);
		        		mAdapter.addAll(list);
		        		// Scrolls the outer view to y = 20 once the rows are added.
		        		mScrollView.smoothScrollTo(0, 20);
	        		}
				}
			},new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Toast.makeText(CarBuyCalActivity.this,getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
				}
			});
		}
    }
    

    
    private void loadMaiCheJiSuan(){
    	
    	// Returns without a request when there is no login token.
    	if(token==null){
 		    return;
 	    }	
 	    if(token.isEmpty()){
 		    return;
 	    }
	
	    CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
		if (retrofitManager == null) {
			Toast.makeText(this,getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}else{
			Observable<CarBuyCal> mObservable=retrofitManager.maiCheJiSuan(token,
					mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi()).getId());
			mObservable.subscribeOn(Schedulers.io())
					   .observeOn(AndroidSchedulers.mainThread())
					   .subscribe(new Action1<CarBuyCal>() {

			    @Override
			    public void call(CarBuyCal carBuyCal) {
				    if(carBuyCal!=null){
					    mCarBuyCal=carBuyCal;
				        textGuozhishui.setText("￥"+(int)mCarBuyCal.getGouzhishui());
					    textJiaoqiangxian.setText("￥"+(int)mCarBuyCal.getJiaoqiangxian());
					    textChechuanshui.setText("￥"+(int)mCarBuyCal.getChechuanshui());
					    textShangpaifei.setText("￥"+(int)mCarBuyCal.getShangpaifei());
					    // Required fees are the four shown amounts summed before truncation, e.g.
					    // 10000 + 950 + 480 + 500 = 11930. The same figure fills both fee labels.
					    double biyao=mCarBuyCal.getGouzhishui()+mCarBuyCal.getJiaoqiangxian()
							   +mCarBuyCal.getChechuanshui()+mCarBuyCal.getShangpaifei();
					    textBiyao.setText("￥"+(int)biyao);
					    textBiyaohuafei.setText("￥"+(int)biyao);
					    textLuochejia.setText("￥"+(int)mCarBuyCal.getLuochePrice());
					    // Insurance is fixed at 0 here, so the insurance line always reads ￥0 and
					    // does not add to the total.
					    double baoxian=0;
					    textBaoxian.setText("￥"+(int)baoxian);
					    // Example: landed price 120000 with fees 11930 gives mZongjia 131930,
					    // shown as ￥131930.
					    mZongjia=mCarBuyCal.getLuochePrice()+biyao+baoxian;
					    textFenqizongji.setText("￥"+(int)mZongjia);
					    if(carBuyCal.getFenqiinfo()!=null){
					        List<FenQi> fenqiItemList = new ArrayList<FenQi>();
					        // fenqiinfo is a JSON array string. Each element's lilv, shoufu and
					        // qishu keys become one FenQi, kept in array order.
					        JSONArray jsar = JSON.parseArray(carBuyCal.getFenqiinfo());
				    	    for (int i=0;i<jsar.size();i++){
				    		    JSONObject  obj = jsar.getJSONObject(i);
				    		    FenQi fenqiItem = new FenQi();
				    		    fenqiItem.setLilv(obj.getDouble("lilv"));
				    		    fenqiItem.setShoufu(obj.getDouble("shoufu"));
				    		    fenqiItem.setQishu(obj.getInteger("qishu"));
				    		    fenqiItemList.add(fenqiItem); 
				    	    }
				    	    // Each resume replaces the list and builds a new adapter; currentFenQi
				    	    // is kept, so the same position stays highlighted.
				    	    mFenqiItemList= fenqiItemList;
				    	    mFenqiAdapter = new FenqiAdapter(CarBuyCalActivity.this,fenqiItemList);
				    	    fenqiListView.setAdapter(mFenqiAdapter);	
					    }					
				    }else{
				    	Toast.makeText(CarBuyCalActivity.this, "error", Toast.LENGTH_SHORT).show();
				    }

			    }
		    }, new Action1<Throwable>() {
			    @Override
			    public void call(Throwable throwable) {
				    Toast.makeText(CarBuyCalActivity.this, "error", Toast.LENGTH_SHORT).show();
			    }
		    });
		}
    }
    
    /**
     * Fetches the sale packages with the detail's own id and opens the package screen. Like the
     * calculation, it needs a non-empty token.
     */
    private void loadCarBuyTaoCan(){
    	
    	if(token==null){
 		    return;
 	    }	
 	    if(token.isEmpty()){
 		    return;
 	    }
	    CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
		if (retrofitManager == null) {
			Toast.makeText(this,getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}else{
			Observable<CarBuyTaoCan> mObservable=retrofitManager.getCheXiSaleInfo(token,
					mCarBuyDetail.getId());
			mObservable.subscribeOn(Schedulers.io())
					   .observeOn(AndroidSchedulers.mainThread())
					   .subscribe(new Action1<CarBuyTaoCan>() {

			    @Override
			    public void call(CarBuyTaoCan carBuyTaoCan) {
				    if(carBuyTaoCan!=null){
				    	mCarBuyTaoCan=carBuyTaoCan;
				    	// The package object is filled out before it is handed to the package
				    	// screen, so that screen receives the parsed lists.
				    	setTaoCanInfo();
				    	UIHelper.showCarBuyTaoCaoActivity(CarBuyCalActivity.this, mCarBuyTaoCan, true);
				    }else{
				    	Toast.makeText(CarBuyCalActivity.this, "error", Toast.LENGTH_SHORT).show();
				    }

			    }
		    }, new Action1<Throwable>() {
			    @Override
			    public void call(Throwable throwable) {
				    Toast.makeText(CarBuyCalActivity.this, "error", Toast.LENGTH_SHORT).show();
			    }
		    });
		}
    }
    
    /**
     * Turns the package response into a list of CarBuyTaoCanInfo: one per server package, then the
     * custom package last. Each package's item list starts with a whole-car row.
     */
    void setTaoCanInfo(){
    	
    	mCarBuyTaoCan.setIcon(mCarBuyDetail.getCarIcon());
    	// Starts the package screen on the first package in the list built below.
    	mCarBuyTaoCan.setCurrentTaocan(0);
    	mCarBuyTaoCan.setCarstyle(mCarBuyDetail.getCarStyle());
    	
    	if(mCarBuyDetail.getList()!=null){
    		CarBuyCheXi carBuyCheXi=mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi());
    		if(carBuyCheXi!=null){
    			mCarBuyTaoCan.setChexingId(carBuyCheXi.getId());
    			mCarBuyTaoCan.setCarpinpai(carBuyCheXi.getName());
    		}
    	}
		
	    // The shared item catalogue, parsed from taocanItemList using the item_id, item_name,
	    // item_price, item_price_ori and item_catlog keys. A null or empty string leaves it empty.
	    List<CarBuyTaoCanItem> itemList = new ArrayList<CarBuyTaoCanItem>();
	    List<CarBuyTaoCanInfo> infoList = new ArrayList<CarBuyTaoCanInfo>();
	    String taocanItemList=mCarBuyTaoCan.getTaocanItemList();
	    if(taocanItemList!=null){
		    if(taocanItemList.length()>0){
		        JSONArray jsar = JSON.parseArray(taocanItemList);
	    	    for (int i=0;i<jsar.size();i++){
	    		    JSONObject  obj = jsar.getJSONObject(i);
	    		    CarBuyTaoCanItem taocanItem = new CarBuyTaoCanItem();
	    		    taocanItem.setId(obj.getInteger("item_id"));
	    		    taocanItem.setName(obj.getString("item_name"));
	    		    taocanItem.setItemPrice(obj.getDouble("item_price"));
	    		    taocanItem.setItemPriceOri(obj.getDouble("item_price_ori"));
	    		    taocanItem.setCatlog(obj.getString("item_catlog"));
	    		    itemList.add(taocanItem); 
	    	    }
		    }  		
	    }
	    
	    // Each package lists the ids of its items in taocan_items. A package whose array is
	    // missing or empty gets no item list set.
	    String taocan=mCarBuyTaoCan.getTaocan();
		if(taocan!=null){
		    if(taocan.length()>0){
		    	JSONArray jsar = JSON.parseArray(taocan);
	    	    for (int i=0;i<jsar.size();i++){
	    		    JSONObject  obj = jsar.getJSONObject(i);
	    		    CarBuyTaoCanInfo taocanInfoItem = new CarBuyTaoCanInfo();
	    		    taocanInfoItem.setId(obj.getInteger("taocan_id"));
	    		    taocanInfoItem.setName(obj.getString("taocan_name"));
	    		    taocanInfoItem.setComment(obj.getString("comment"));
	    		    taocanInfoItem.setYouHui(obj.getDouble("taocan_youhui"));
	    		    taocanInfoItem.setYouhuiFlag(true);
	    		    JSONArray itemIds = obj.getJSONArray("taocan_items");
	    		    if(itemIds!=null){
	    		        if(itemIds.size()>0){
	    		        	List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
	    		        	// The whole-car row uses id -2 and the landed price for both prices.
	    		        	// It is always selected and counted in the discount.
	    		        	CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
	    		        	carItem.setSelected(true);
	    		        	carItem.setYouhuiInclude(true);
	    		        	carItem.setCatlog("整车");
	    		        	carItem.setId(-2);
	    		        	carItem.setName(mCarBuyTaoCan.getCarpinpai());
	    		        	carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
	    		        	carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
	    		        	infoItemList.add(carItem);
	    		        	// Every catalogue item is copied, and a copy is marked selected and
	    		        	// discount-included only when its id appears in taocan_items. For
	    		        	// example, catalogue ids 5, 7 and 9 with taocan_items [7] mark only 7.
	    		        	// Fresh copies keep one package's flags from changing another's.
	    		        	for(CarBuyTaoCanItem cItem:itemList){
	    		        		CarBuyTaoCanItem c = new CarBuyTaoCanItem();
	    		        		for(int j=0;j<itemIds.size();j++){
	    	    		            int val=itemIds.getIntValue(j);
	    	    		            if(cItem.getId()==val){
	    	    		            	c.setSelected(true);	    	    		            	
	    	    		            	c.setYouhuiInclude(true);
	    	    		            	break;
	    	    		            }
	    	    		        }
	    		        		c.setCatlog(cItem.getCatlog());
	    	    		        c.setId(cItem.getId());
	    	    		        c.setName(cItem.getName());
	    	    		        c.setItemPrice(cItem.getItemPrice());
	    	    		        c.setItemPriceOri(cItem.getItemPriceOri());
	    	    		        infoItemList.add(c);
	    		        	}
	    		        	taocanInfoItem.setList(infoItemList);
	    		        }
	    		    }
	    		    infoList.add(taocanInfoItem);
	    	    }
		    }  		
	    }
	    
	
	    // The custom package gets id -1, no discount and the discount flag off. It is always
	    // appended, so with two server packages the list holds three.
	    CarBuyTaoCanInfo taocanInfoItem = new CarBuyTaoCanInfo();
	    taocanInfoItem.setId(-1);
	    taocanInfoItem.setName("我要自选");
	    taocanInfoItem.setYouHui(0);
	    taocanInfoItem.setYouhuiFlag(false);
	    CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
	    carItem.setSelected(true);
	    carItem.setYouhuiInclude(true);
	    carItem.setCatlog("整车");
	    carItem.setId(-2);
	    carItem.setName(mCarBuyTaoCan.getCarpinpai());
	    carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
	    carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
	    List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
	    infoItemList.add(carItem);
	    // The custom package adds the catalogue objects themselves, not copies, with whatever
	    // flags they had when parsed.
	    infoItemList.addAll(itemList);
	    taocanInfoItem.setList(infoItemList);
	    infoList.add(taocanInfoItem);
	    mCarBuyTaoCan.setList(infoList);
	
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);   
        // Only the package screen's close result finishes this screen; it then passes its own
        // close code up to whatever started it.
        if(requestCode == CarBuyTaoCaoActivity.CLOSE_REQUESTCODE && resultCode == CarBuyTaoCaoActivity.CLOSE_RETURNCODE){
        	Intent intent = new Intent();
	        setResult(CLOSE_RETURNCODE, intent);
	        finish();
        }
    }
    

    /**
     * An inner (non-static) class, so getView can read currentFenQi and the activity's resources.
     */
    public class FenqiAdapter extends BaseAdapter {

		private List<FenQi> fenqiList;
		private Context mContext;

		public FenqiAdapter(Context context,List<FenQi> list) {
			this.mContext = context;
	   		this.fenqiList = list;
		}

		@Override
		public int getCount() {
	   		return fenqiList.size();
		}  
    
		@Override
		public Object getItem(int position) {
	   		return fenqiList.get(position);
    	}  
    
		@Override
		public long getItemId(int position) {
	   		// The id is the position, since plans carry no id of their own.
	   		return position;
		}  
    
		class HolderView {
	   		TextView shoufu;
	   		TextView qishu;
		}
    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	   		HolderView holder = null;
	   		View view = convertView;
	   		// Recycled views keep their two text views in the tag, so they are looked up only on
	   		// inflation.
	   		if (view == null) {
	   		    holder = new HolderView();
	   		    view =  LayoutInflater.from(mContext).inflate(R.layout.list_item_horizontal, parent, false);
	   		    holder.shoufu = (TextView)view.findViewById(R.id.shoufu);
	   		    holder.qishu = (TextView)view.findViewById(R.id.qishu);
	   		    view.setTag(holder);
	   		}else{
	   		    holder = (HolderView)view.getTag();
	   		}
	
	   		FenQi fenqiItem = fenqiList.get(position);
	   		if(fenqiItem != null){
	   		    // The down-payment fraction becomes a truncated percent, e.g. 0.3 shows 30% and
	   		    // 0.295 shows 29%.
	   		    holder.shoufu.setText(((int)(fenqiItem.getShoufu()*100))+"%");
	   		    holder.qishu.setText(fenqiItem.getQishu()+"期"); 
	   		    // Every bind sets the colour, because a recycled view may still carry the
	   		    // highlight from another position.
	   		    if(position==currentFenQi){
	   		    	holder.shoufu.setTextColor(getResources().getColor(R.color.text_color_blue));
	   		        holder.qishu.setTextColor(getResources().getColor(R.color.text_color_blue));	
	   		    }else{
	   		    	holder.shoufu.setTextColor(getResources().getColor(R.color.text_color_black));
	   		        holder.qishu.setTextColor(getResources().getColor(R.color.text_color_black));	
	   		    }
	   		}
	   		return view;
		}  
    }
    

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the package screen, so the fees, total
        // and plans are fetched again each time.
        loadMaiCheJiSuan();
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
