/*
 * Shows one maintenance item as a detail page: images in a pager, description, price and quantity,
 * with an optional picker to switch to a sibling variant. When flag is set, a commit button
 * returns the edited item to the calling activity. The item, its pose index and the flag travel in
 * the fragment arguments and are restored in onCreate. Each onResume fills the views from maintain
 * and then chains two requests: getUserCar fetches the car to learn chejiahao, and only on success
 * getMaintainItemList fetches the variants for the item's title, building the picker labels and
 * image list. Choosing a variant copies its fields into the same maintain object and refills the
 * views.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welratia.cardiy.R;
import com.welratia.cardiy.activity.CarMaintainItemDetailActivity;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.MaintainItemList;
import com.welratia.cardiy.common.ui.photoview.PhotoViewAdapter;
import com.welratia.cardiy.common.utils.DeviceUtil;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.ExpandableTextView;
import com.welratia.cardiy.common.view.SpinerPopSelectWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * State is passed through the constructor, which is why the ValidFragment lint check is
 * suppressed; it is kept in the arguments, from which a page that the framework re-creates
 * through the no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class ContentDetailFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble {

    private static final String KEY_MAINTAIN = "maintain";
    private static final String KEY_POSE = "pose";
    private static final String KEY_FLAG = "flag";

    private Activity context;

    private String token;
    private Maintain maintain;
    /**
     * Read from preferences in the constructor, -1 when no car id is stored; that value is still
     * sent to getCarInfo.
     */
    private int carId;
    private ExpandableTextView textContentDesc;
    private TextView textContentPrice;
    private TextView textContentItem;
    private TextView textItemDesc;
    private EditText textItemSum;
    private TextView textItemCommit;

    /**
     * Variants from the last list reply, in the same order as select_list, so a picker row index
     * selects the matching variant.
     */
    private List<Maintain> mMaintainItemList;
    private LinearLayout endView;

    private List<String> imgUrls;
    private ViewPager pager;
    /**
     * Set to 0 and not reassigned; the item click listener's position parameter shadows this
     * field, so the pager opens on its first page.
     */
    private int position = 0;

    private String chejiahao;
    /**
     * Stays null until the variant request answers; showSelectSpinerPopWindow reads null as not
     * loaded, while a failed request leaves an empty list.
     */
    private ArrayList<String> select_list = null;
    private RelativeLayout selectView;
    private ImageView imgItemSelect;

    private SpinerPopSelectWindow<String> mSelectSpinerPopWindow;
    /**
     * Index of the current variant, found by id when the list loads and passed to the popup as its
     * selected row.
     */
    private int itemSelect = 0;
    private boolean flag;
    private int pose = 0;
    private Subscription carInfoSubscription;

    public ContentDetailFragment() {
        // Delegates to the full constructor, so token, carId and imgUrls are set on every
        // construction path, including re-creation.
        this(null, 0, false);
    }

    public ContentDetailFragment(Maintain maintain, int pose, boolean flag) {
        this.maintain = maintain;
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        carId = FacilitySharedPreferences.getInstance().getInt("car_id", -1);
        imgUrls = new ArrayList<String>();
        position = 0;
        this.pose = pose;
        this.flag = flag;
        Bundle args = new Bundle();
        args.putParcelable(KEY_MAINTAIN, maintain);
        args.putInt(KEY_POSE, pose);
        args.putBoolean(KEY_FLAG, flag);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is taken from the arguments whichever constructor built the fragment, so fields
        // set in the constructor are overwritten here.
        maintain = getArguments().getParcelable(KEY_MAINTAIN);
        pose = getArguments().getInt(KEY_POSE);
        flag = getArguments().getBoolean(KEY_FLAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_content, container, false);
        pager = (ViewPager) view.findViewById(R.id.viewer);
        textContentDesc = (ExpandableTextView) view.findViewById(R.id.content_desc);
        textContentPrice = (TextView) view.findViewById(R.id.content_price);
        textContentItem = (TextView) view.findViewById(R.id.content_item);
        textItemDesc = (TextView) view.findViewById(R.id.item_desc);
        textItemSum = (EditText) view.findViewById(R.id.content_item_sum);
        textItemCommit = (TextView) view.findViewById(R.id.item_commit);
        selectView = (RelativeLayout) view.findViewById(R.id.select_content);
        endView = (LinearLayout) view.findViewById(R.id.item_select);
        imgItemSelect = (ImageView) view.findViewById(R.id.img_item_select);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Keeps the keyboard hidden on entry even though the page holds the quantity EditText.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void update() {
    }

    /**
     * Called on every resume and after each variant pick; each call sets the texts again and
     * replaces the click listeners, and it does nothing while maintain is null.
     */
    public void initData() {
        if (maintain != null) {
            textContentDesc.setText(maintain.getDesc());
            // The price is shown with two decimal places, so 199.5 shows as "￥199.50".
            textContentPrice.setText("￥" + String.format("%.2f", maintain.getPrice()));
            textContentItem.setText(maintain.getSum());
            // The item row repeats the two-decimal price after the item's sum text.
            textItemDesc.setText(maintain.getSum() + " ￥" + String.format("%.2f", maintain.getPrice()));
            // Quantities of 0 or 1 show as "1"; a quantity of 3 shows as "3".
            if (maintain.getQuantity() > 1)
                textItemSum.setText(maintain.getQuantity()+"");
            else
                textItemSum.setText("1");
            // The picker opens only when the item reports more than one variant; otherwise the
            // arrow image is hidden and no click listener is set.
            if (maintain.getItemNum() > 1) {
                selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectSpinerPopWindow();
                    }
                });
            } else {
                imgItemSelect.setVisibility(View.GONE);
            }
            if (flag) {
                textItemCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field leaves the stored quantity unchanged.
                        if (textItemSum.getText().length() > 0)
                            maintain.setQuantity(Integer.parseInt(textItemSum.getText().toString()));
                        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Intent intent = new Intent();
                        // The returned object is the same maintain instance, carrying any variant
                        // the user picked.
                        intent.putExtra("maintainitem", maintain);
                        intent.putExtra("maintainitempose", pose);
                        // The caller receives the edited item, its unchanged pose index and result
                        // code ITEMDETAIL_RETURNCODE.
                        context.setResult(CarMaintainItemDetailActivity.ITEMDETAIL_RETURNCODE, intent);
                        context.finish();
                    }
                });
            } else {
                // Without the flag the page is read-only: there is no commit button and the
                // quantity cannot be edited.
                textItemCommit.setVisibility(View.GONE);
                textItemSum.setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are filled from the passed item first, so the page shows data while the two
        // requests run.
        initData();
        getUserCar();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the car request on pause so its callback cannot start the variant request or
        // touch views afterwards; the next resume starts a new one.
        if (carInfoSubscription != null) {
            carInfoSubscription.unsubscribe();
            carInfoSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getUserCar() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        // With no manager a toast is shown and neither request runs, so select_list stays null and
        // the picker does nothing.
        if (carRetrofitManager == null) {
            Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        } else {
            carInfoSubscription = carRetrofitManager.getCarInfo(token, carId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarInfo>() {
                @Override
                public void call(CarInfo car) {
                    if (car != null) {
                        // The variant request depends on chejiahao, so it starts only after a
                        // non-null car arrives.
                        chejiahao = car.getChejiahao();
                        getMaintainItemList();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(context, getString(R.string.load_fail), Toast.LENGTH_SHORT)
                            .show();

                }
            });
        }
    }

    private void getMaintainItemList() {
        CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
        if (carRetrofitManager != null) {
            // Variants are queried by the current item's title and the car's chejiahao.
            carRetrofitManager.getBaoyangsubitems(token, maintain.getTitle(), chejiahao).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            }).subscribe(new Action1<MaintainItemList>() {
                @Override
                public void call(MaintainItemList maintainItemList) {
                    if (maintainItemList != null) {
                        mMaintainItemList = maintainItemList.getMaintainItemlist();
                        // A fresh label list is built on each reply, so repeated resumes do not
                        // stack old labels.
                        select_list = new ArrayList<String>();
                        if (maintainItemList.getMaintainItemlist() != null && maintainItemList.getMaintainItemlist().size() > 0) {
                            int i = 0;
                            for (Maintain item : maintainItemList.getMaintainItemlist()) {
                                // The variant whose id matches the current item sets the selected
                                // index; its images field is a JSON array of paths, each prefixed
                                // with a fixed server base, so two paths give a two-page pager.
                                if (item.getId() == maintain.getId()) {
                                    itemSelect = i;
                                    if (item.getImgs() != null) {
                                        JSONArray jsonArray = JSON.parseArray(item.getImgs());
                                        imgUrls.clear();
                                        for (int j = 0; j < jsonArray.size(); j++) {
                                            String urlstr = jsonArray.get(j).toString();
                                            imgUrls.add("http://www.carservice.example:8080" + urlstr);
                                        }
                                        PhotoViewAdapter pagerAdapter = new PhotoViewAdapter(context, imgUrls);
                                        pager.setAdapter(pagerAdapter);
                                        pager.setCurrentItem(position);
                                    }
                                }
                                i++;
                                // Labels cast the price to int, so 199.5 shows as "￥199" here,
                                // unlike the two-decimal price in initData.
                                select_list.add(item.getSum() + " ￥" + (int)item.getPrice());
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure the list becomes empty rather than null, so tapping opens a popup
                    // with no rows.
                    select_list = new ArrayList<String>();
                }
            });
        }
    }

    private void showSelectSpinerPopWindow() {
        // the item list has not been loaded yet
        if (select_list == null) {
            return;
        }
        mSelectSpinerPopWindow = new SpinerPopSelectWindow<String>(context, select_list, itemSelectClickListener,
                itemSelect, 1);
        mSelectSpinerPopWindow.setOnDismissListener(null);
        // The popup height is one row of 41dp per label plus one extra row; with 3 labels and a
        // dp2px(41) of 123 pixels that is 4 × 123 = 492.
        int popupHeight = (select_list.size() + 1) * DeviceUtil.dp2px(context, 41);
        int[] location = new int[2];
        endView.getLocationOnScreen(location);
        // The popup sits above endView by its own height: with endView at y = 1500 it opens at
        // 1008, but at y = 700 the result of 208 is raised to the floor of 400 pixels.
        int popupY = location[1] - popupHeight;
        if (popupY < 400) popupY = 400;
        mSelectSpinerPopWindow.showAtLocation(endView, Gravity.NO_GRAVITY, location[0], popupY);
    }

    private AdapterView.OnItemClickListener itemSelectClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup rows come from select_list, whose order matches mMaintainItemList, so the
            // clicked position picks the right variant.
            mSelectSpinerPopWindow.dismiss();
            itemSelect = position;
            Maintain newmaintain = mMaintainItemList.get(itemSelect);
            // Fields are copied into the existing maintain object so the commit intent carries the
            // choice; quantity and item count are not copied, so the entered amount and the picker
            // arrow are kept.
            maintain.setBianhao(newmaintain.getBianhao());
            maintain.setDesc(newmaintain.getDesc());
            maintain.setGongshi(newmaintain.getGongshi());
            maintain.setId(newmaintain.getId());
            maintain.setImgs(newmaintain.getImgs());
            maintain.setLevel(newmaintain.getLevel());
            maintain.setPeriodMiles(newmaintain.getPeriodMiles());
            maintain.setPeriodTime(newmaintain.getPeriodTime());
            maintain.setPrice(newmaintain.getPrice());
            maintain.setPriceOri(newmaintain.getPriceOri());
            maintain.setQa(newmaintain.getQa());
            maintain.setSum(newmaintain.getSum());
            maintain.setTitle(newmaintain.getTitle());
            maintain.setXiangqing(newmaintain.getXiangqing());
            imgUrls.clear();
            if (maintain.getImgs() != null) {
                // The pager gets a new adapter on the chosen variant's images and returns to the
                // first page.
                JSONArray jsonArray = JSON.parseArray(maintain.getImgs());
                for (int j = 0; j < jsonArray.size(); j++) {
                    String urlstr = jsonArray.get(j).toString();
                    imgUrls.add("http://www.carservice.example:8080" + urlstr);
                }
                PhotoViewAdapter pagerAdapter = new PhotoViewAdapter(context, imgUrls);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(0);
            }
            // Refills the texts from the updated item.
            initData();
        }
    };
}
