/*
 * Builds a home screen that shows the selected shop, the user's default car, a banner carousel, a
 * scrolling headline strip and a comment summary, and routes taps to other screens. onCreateView
 * only looks up views. onActivityCreated captures the host activity, which every listener, toast
 * and loader uses, then registers listeners and starts the banner and headline requests. onResume
 * rereads the shop and login token from shared preferences and requests the car, banners, shop
 * detail and comment summary; each request runs on the io scheduler and delivers on the main
 * thread. Those callbacks fill fields such as mCarShop, mUserCar and headList, which later clicks
 * and the inner pager adapter read.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarShop;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.model.HeadList;
import com.welratia.cardiy.common.model.ShopCommitsSumInfo;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.ToutiaoList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.albums.ImageManager;
import com.welratia.cardiy.common.ui.loopviewpager.AutoLoopViewPager;
import com.welratia.cardiy.common.ui.viewpagerindicator.CirclePageIndicator;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.VerticalTextview;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds the view references, the data fetched for the current shop and car, and a flag that keeps
 * onResume from fetching the shop detail again once one has been applied.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment {
	static final String TAG = "MainFragment";
	/**
	 * Host activity, set in onActivityCreated; listeners, toasts and image loaders all use it, so
	 * none of them may run before that callback.
	 */
	private Activity context;
	private TextView textHeadTitle;
	private ImageView btnRouk;
	private TextView textFuwu;
	private TextView textDianping;
	private TextView textMap;
	private Button btnNotice;
	private ImageView mMaintain;
	private ImageView mRepair;
	private ImageView mAccident;
	private ImageView mRenewal;
	private ImageView mBuycar;
	
	private RelativeLayout textCar;
	
	private ImageView mUserCarIcon;
	private TextView mUserCarName;
	
	private RelativeLayout toutSelect;
	private VerticalTextview toutView;
	private ImageView img_tout;
	
	private ImageView mShopImg;
	
	private LinearLayout discount;
	private LinearLayout rechange;
	
	/**
	 * Default car of the logged-in user, set by getDefaultCar or getResult and passed unchanged to
	 * the service screens; it may be null, since a response without a plate clears it.
	 */
	private CarInfo mUserCar = null;
	/**
	 * Shop detail from getDefaultCarShop, handed to the service and map screens; it stays null
	 * until a non-null response arrives.
	 */
	private CarShop mCarShop = null;
	
    /**
     * Banner entries from the last non-empty banner response; the pager adapter indexes into it by
     * page position.
     */
    private List<Head> headList = null;
   
    
    private AutoLoopViewPager pager;
    private CirclePageIndicator indicator;
    private GalleryPagerAdapter galleryAdapter;
    
    private ImageManager imageManager;
    
    /**
     * Full headline list from the last response; titleList holds at most its first three titles in
     * the same order, so a scroller position is also a valid index here.
     */
    private List<Toutiao> toutiaoList;
	private ArrayList<String> titleList;
	/**
	 * Set true by setCarShop; reset to false when the view is created and when the title is tapped
	 * to choose another city, so the next onResume fetches the shop detail again.
	 */
	private boolean isLoadDefaultShop;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on every view creation so the first onResume for this view loads the shop detail,
		// even if an earlier view had already loaded one.
		isLoadDefaultShop=false;
		
		// Inflated without attaching; the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.activity_homepage, container, false);
		btnRouk=(ImageView)view.findViewById(R.id.btnRouk);
		img_tout=(ImageView)view.findViewById(R.id.img_tout);
		textHeadTitle = (TextView)view.findViewById(R.id.textHeadTitle);
		textFuwu = (TextView)view.findViewById(R.id.textViewFuwu);
		textDianping = (TextView)view.findViewById(R.id.textViewDianping);
		textMap = (TextView)view.findViewById(R.id.textViewMap);
		pager = (AutoLoopViewPager)view.findViewById(R.id.pager);
		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		btnNotice = (Button) view.findViewById(R.id.head_btnnotice);
		
		mMaintain = (ImageView)view.findViewById(R.id.img_maintain);
		mRepair = (ImageView)view.findViewById(R.id.img_repair);
		mAccident = (ImageView)view.findViewById(R.id.img_accident);
		mRenewal = (ImageView)view.findViewById(R.id.img_renewal);
		mBuycar = (ImageView)view.findViewById(R.id.img_buycar);
		textCar = (RelativeLayout)view.findViewById(R.id.user_car);
		
		mUserCarIcon = (ImageView)view.findViewById(R.id.user_car_icon);
		mUserCarName = (TextView) view.findViewById(R.id.user_car_text);
		toutSelect = (RelativeLayout)view.findViewById(R.id.home_tout_select);
		
		mShopImg = (ImageView)view.findViewById(R.id.img_shoppic);
		
		discount = (LinearLayout)view.findViewById(R.id.linerlayout_discount);
		rechange = (LinearLayout)view.findViewById(R.id.linerlayout_rechange);
		
		toutView=(VerticalTextview) view.findViewById(R.id.textView11);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before initView and the requests, because their listeners and toasts
		// read it.
		context = getActivity();
		imageManager = ImageManager.from(context);
		initView();
		// onResume runs after this and calls getHeadList again, so on first display two banner
		// requests go out and each non-empty response installs a fresh adapter.
		getHeadList();
		loadLatestNews();
	}
	
	void initView() {
		textHeadTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the flag before the city list opens lets the next onResume fetch detail
				// for whichever shop ends up stored.
				isLoadDefaultShop=false;
				UIHelper.showCityListActivity(context);
			}
		});
		
		btnNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showNoticeListActivity(context);
			}
		});
		
		textFuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showCarShopServiceActivity(context, mCarShop);
			}
		});
		
		textDianping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showShopCommentActivity(context);
			}
		});
		
		textMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showBdmapActivity(context,mCarShop);
			}
		});
		
		textCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored "success" flag defaults to false, so a missing key counts as logged
				// out and the login screen opens.
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
					UIHelper.showCarListAcivity(context);
				}
			}
		});
		
		mMaintain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Past the login gate, mUserCar can still be null if getDefaultCar has not
				// returned yet or found no car with a plate.
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
					UIHelper.showCarMaintainActivity(context, mUserCar);
				}
			}
		});
		
		mRepair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
					UIHelper.showCarRepairActivity(context, mUserCar);
				}
			}
		});
		
		mAccident.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
					UIHelper.showCarAccidentActivity(context, mUserCar);
				}
			}
		});
		
		mRenewal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
				    UIHelper.showCarRenewalActivity(context, mUserCar);
				}
			}
		});
		
		mBuycar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FacilitySharedPreferences.getInstance().getBoolean("success", false)) {
					UIHelper.showLogin(context);
				} else {
					// For logged-in users this entry only shows a dialog; no screen is opened.
					Utils.showDailog(context, "正在装修中，敬请期待");
				}
			}
		});
		
		mShopImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showImageAlbumsActivity(context);
			}
		});
		
		discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toutiao news = new Toutiao();
				// shop_id falls back to -1 when none is stored and goes into the query unchanged;
				// for id 7 the page gets fours_id=7 and type=2.
				int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
				news.setAddress("http://www.service.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="+id+"&type=2");
				news.setTitle("会员乐享");
				UIHelper.showHeadLineDetailActivity(context, news, false);
			}
		});
		
		rechange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same member page as the discount entry, differing only in type=3.
				Toutiao news = new Toutiao();
				int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
				news.setAddress("http://www.service.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id="+id+"&type=3");
				news.setTitle("会员乐享");
				UIHelper.showHeadLineDetailActivity(context, news, false);
			}
		});
	}
	
	private void loadLatestNews() {
		int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
		final CarRetrofitManager netHelper = CarRetrofitManager.builder();
        // A null manager is treated as having no network: a toast is shown and no request is made.
        if (netHelper == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        netHelper.getToutiaolist(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<ToutiaoList>() {
            @Override
            public void call(ToutiaoList newsList) {
                if (newsList != null) {
                	// The response list is kept in a field so the click listener below can look
                	// items up by position.
                	toutiaoList=newsList.getToutiaoListByDate();
                	titleList=new ArrayList<String>();
                	// only the first three headlines are scrolled
                	for(int i =0;i<toutiaoList.size();i++)
                	{
                		titleList.add(toutiaoList.get(i).getTitle());
                		// Breaking after index 2 caps the titles at three: five headlines give
                		// indices 0 to 2, while two headlines give both.
                		if(i==2){
                			break;
                		}
                	}
                	toutView.setTextList(titleList);
                	toutView.setText(12f, 5, getResources().getColor(R.color.text_color_gray));
                	toutView.setTextStillTime(3000);
                	toutView.setAnimTime(300);
                	toutView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
						
						@Override
						public void onItemClick(int position) {
							// The position comes from titleList, built from toutiaoList starting
							// at index 0, so it points at the same headline.
							Toutiao news = toutiaoList.get(position);
							if (news != null) {
								UIHelper.showHeadLineDetailActivity(context, news, true);
							}
						}
					});
                	toutView.startAutoScroll();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
	}

	private void getHeadList() {
		CarRetrofitManager netHelper = CarRetrofitManager.builder();
        if (netHelper == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
        netHelper.getHuodongHeadpics(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Action1<HeadList>() {
            @Override
            public void call(HeadList temp) {
            	// A null or empty list leaves headList and the current adapter untouched, so the
            	// old banners stay visible.
            	if (temp.getList() != null && !temp.getList().isEmpty()) {
                    for (Head item : temp.getList()) {
                        // The server's link is replaced with a relative page path carrying the
                        // item id, such as id 12 giving a path ending in id=12; the page click
                        // later prefixes the service host.
                        item.setUrl("/admin/huodongMobile.jsp?id=" + item.getId());
                    }
                    headList = temp.getList();
                    
                    // A new adapter per response, and the indicator is rebound to the pager so its
                    // dot count follows the new list size.
                    galleryAdapter = new GalleryPagerAdapter();
                    pager.setAdapter(galleryAdapter);
                    indicator.setViewPager(pager);
                    indicator.setPadding(5, 5, 10, 5);
                    
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
	}
	
	private void initShopImgData() {
		String url = FacilitySharedPreferences.getInstance().getString("shop_icon", "");
		try {
			// Stored icons may be relative; only values beginning with the http scheme are used
			// as-is, others get the service host and a slash in front.
			if (!url.startsWith("http://")) {
				url = "http://www.service.example:8080/"+url;
			}
			// Downloading and decoding run off the main thread; the result is set on mShopImg when
			// the task finishes.
			new ShowShopUrlBitmap().execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	
	private void getDefaultCarShop(int id) {
		final CarRetrofitManager netHelper = CarRetrofitManager.builder();
        if (netHelper == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        netHelper.getShopDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<CarShop>() {
            @Override
            public void call(CarShop carShop) {
                  // Each non-null response is applied and replaces any shop already held.
                  if (carShop != null) {
                	  mCarShop = carShop;
                	  setCarShop();
                  }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
	}
	 
	private void setCarShop() {
		if (mCarShop != null) {
			// The shop address is shown on the map entry, whose tap opens the map with mCarShop.
			textMap.setText(mCarShop.getAddress());
			isLoadDefaultShop=true;
		}
	}
	
	private void getShopCommentsSumInfo() {
		int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
		final CarRetrofitManager netHelper = CarRetrofitManager.builder();
        if (netHelper == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        netHelper.getShopCommentsSumInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<ShopCommitsSumInfo>() {
            @Override
            public void call(ShopCommitsSumInfo shopCommitsSumInfo) {
                  if (shopCommitsSumInfo != null) {
                	  // The recommendation ratio is scaled to a percent and truncated by the int
                	  // cast, so 0.876 shows as 87.
                	  String dpsum = "点评口碑 "+shopCommitsSumInfo.getCount()+
                			  "条｜"+(int)(shopCommitsSumInfo.getTuiJian()*100)+"%推荐";
                	  Spannable span = new SpannableString(dpsum);
                	  // Both spans start at index 5, after the four-character label and its space,
                	  // so only the count and percent shrink to 0.9 size and turn blue.
                	  span.setSpan(new RelativeSizeSpan(0.9f), 5, dpsum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	  span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_blue)),
                			  5, dpsum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	  textDianping.setText(span);
                  }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
	}
	
	private void getDefaultCar() {
		String token = FacilitySharedPreferences.getInstance().getString("token", "");
		// With no stored token the user is treated as logged out; mUserCar is left as it was and
		// no request goes out.
		if (token == null || token.length() <= 0) return;
		
		final CarRetrofitManager netHelper = CarRetrofitManager.builder();
        if (netHelper == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        netHelper.getDefaultCar(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<CarInfo>() {
            @Override
            public void call(CarInfo carInfo) {
                  // A car is accepted only with a plate; its id, sub-style and plate are also
                  // written to shared preferences.
                  if (carInfo != null && carInfo.getChepai() != null) {
                	  mUserCar = carInfo;
                	  FacilitySharedPreferences.getInstance().putInt("car_id", mUserCar.getId());
                	  FacilitySharedPreferences.getInstance().putString("car_type", carInfo.getSubStyle());
                	  FacilitySharedPreferences.getInstance().putString("car_chepai", carInfo.getChepai());
                	  setUserCar();
                  } else {
                	  // A response without a plate clears the car, so service screens then receive
                	  // null.
                	  mUserCar = null;
                  }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
	}
	
	private void setUserCar() {
		if (mUserCar != null) {
			String icon = mUserCar.getIcon();
			// The icon view is made visible only when there is an icon; otherwise its visibility
			// is not touched.
			if (icon != null && !icon.isEmpty()) {
				if (mUserCarIcon != null) {
					mUserCarIcon.setVisibility(View.VISIBLE);
				}
				try {
					String url;
					if (icon.startsWith("http://")) {
						url = icon;
					} else {
						// Relative car icon paths are appended to the host with no separator
						// added, unlike the shop image, so they are expected to start with a
						// slash.
						url = "http://www.service.example:8080" + icon;
					}
					new DownloadUrlBitmap().execute(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mUserCar.getChepai() != null) {
				// Shows the plate followed by the sub-style in full-width parentheses, with a
				// leading space.
				mUserCarName.setText(" "+mUserCar.getChepai()+"（"+mUserCar.getSubStyle()+"）");
			}
		}
	}
	
	/**
	 * Takes a car parcelled under key_carinfo and replaces mUserCar; unlike getDefaultCar it does
	 * not write anything to shared preferences.
	 */
	public void getResult(Intent data) {
		if (data != null) {
			mUserCar = data.getParcelableExtra("key_carinfo");
			setUserCar();
		}
	}
	 
	@Override
	public void onResume() {
		super.onResume();
		 
		String shopName = FacilitySharedPreferences.getInstance().getString("shop_name", "");
		textHeadTitle.setText(shopName);
		
		// Each resume reloads the shop picture, default car, banners and comment summary, so
		// changes made on other screens appear on return.
		initShopImgData();
		getDefaultCar();
		getHeadList();
		int id = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
		// Shop detail is fetched only for a stored shop id that is not negative, and only while no
		// detail has been applied for this view.
		if (id > -1&& !isLoadDefaultShop) {
			getDefaultCarShop(id);
		}
		getShopCommentsSumInfo();
		// Paired with stopAutoScroll in onPause so the banner moves only while the fragment is
		// resumed.
		pager.startAutoScroll();
		// Picasso requests tagged with the activity are resumed here, paused in onPause and
		// cancelled in onDestroy.
		Picasso.with(context).resumeTag(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (pager != null) {
			pager.stopAutoScroll();
		}
		Picasso.with(context).pauseTag(context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Picasso.with(context).cancelTag(context);
	}
	
	/**
	 * Loads the car icon: any failure in opening, reading or decoding is caught and yields a null
	 * bitmap, which onPostExecute still sets, leaving the icon empty.
	 */
	private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				InputStream in = url.openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (mUserCarIcon != null) {
				mUserCarIcon.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Same download and decode as the car icon task, but the result goes to the shop image.
	 */
	private class ShowShopUrlBitmap extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				InputStream in = url.openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (mShopImg != null) {
				mShopImg.setImageBitmap(bitmap);
			}
		}
	}
	
	public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
        	// The adapter is only created after headList has been set to a non-empty list, so the
        	// count is at least one.
        	return headList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
        	// Each page's key object is its ImageView itself, as returned by instantiateItem.
        	return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView item = new ImageView(context);
            String icon = headList.get(position).getHeadPic();
            // An empty picture path still yields a page, just a blank ImageView.
            if (!icon.isEmpty()) {
            	String path;
    			if (icon.startsWith("http://")) {
    				path = icon;
    			} else {
    				path = "http://www.service.example:8080" + icon;
    			}
                imageManager.displayImage(item, path, -1);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            item.setLayoutParams(params);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page must be added to the container before returning; destroyItem removes the
            // same view.
            container.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The link is read at tap time by the captured position, from whatever list
					// headList holds then.
					String url = headList.get(position).getUrl();
					if (url != null) {
						Toutiao news = new Toutiao();
						news.setTitle("详情");
						// The relative path set in getHeadList is joined to the secure service
						// base, and the detail page opens with a fixed title.
						news.setAddress("https://www.service.example:8443/Car"+url);
						UIHelper.showHeadLineDetailActivity(context, news, false);
					}
				}
			});
            return item;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
            
        }
	}
	
}
