/*
 * Loads all car brands in one request, sorts them by section, and builds a sectioned list with a
 * hot-brand header row and a side letter index. The layout manager, decorations, adapter, scroll
 * listener and index bar are all set up inside the success callback, so none of them exist until a
 * good response arrives. Picking a brand reaches dismiss through InnerListener, which fetches that
 * brand's series and shows them in a popup anchored to vBase. Touching the side index calls
 * onIndexChanged, which scrolls the adapter to the chosen section.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.brand.BrandListAdapter;
import com.welratia.cardiy.adapter.center.brand.decoration.SectionItemDecoration;
import com.welratia.cardiy.adapter.city.decoration.DividerItemDecoration;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.listener.OnPickListener;
import com.welratia.cardiy.model.CarBrand;
import com.welratia.cardiy.model.list.CarBrandList;
import com.welratia.cardiy.model.list.CarTypeList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.ScreenUtil;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.popwindow.CarTypePopwindow;
import com.welratia.cardiy.view.sidebar.BrandSideIndexBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 选择品牌
 */
public class BrandSelectActivity extends BaseActivity implements InnerListener<CarBrand>, BrandSideIndexBar.OnIndexTouchedChangedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.cp_city_recyclerview)
    RecyclerView cpCityRecyclerview;
    @BindView(R.id.cp_overlay)
    TextView cpOverlay;
    @BindView(R.id.cp_side_index_bar)
    BrandSideIndexBar cpSideIndexBar;
    @BindView(R.id.cp_no_result_icon)
    ImageView cpNoResultIcon;
    @BindView(R.id.cp_no_result_text)
    TextView cpNoResultText;
    @BindView(R.id.cp_empty_view)
    LinearLayout cpEmptyView;
    /**
     * Created only in the successful brand-list response; null before that or when the server
     * reports an error.
     */
    private BrandListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Optional handler for locate; stays null unless setOnPickListener is called.
     */
    private OnPickListener mOnPickListener;
    @BindView(R.id.rl_base)
    RelativeLayout rlBase;
    @BindView(R.id.v_base)
    View vBase;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("选择品牌");
        HashMap<String, String> params = new HashMap<String, String>();
        // A page size of 100000 on page 1 asks for the whole brand list at once, and no further
        // pages are ever requested.
        params.put("pageSize", "100000");
        params.put("pageNum", "1");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/car/brand/getlist", params,
                CarBrandList.class, new Response.Listener<CarBrandList>() {
                    @Override
                    public void onResponse(CarBrandList result) {
                        // Any non-OK status ends here silently, leaving the recycler view with no
                        // adapter and the index bar with no items.
                        if (result.getError() != ResponseStatus.STATUS_OK) {
                            return;
                        }
                        // Orders brands by the plain String order of their section so brands
                        // sharing a section sit next to each other; a null section would throw
                        // here.
                        Collections.sort(result.getResults(), new Comparator<CarBrand>() {
                            @Override
                            public int compare(CarBrand brand1, CarBrand brand2) {
                                return brand1.getSection().compareTo(brand2.getSection());
                            }
                        });
                        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        cpCityRecyclerview.setLayoutManager(mLayoutManager);
                        // setHasFixedSize tells RecyclerView that adapter changes do not alter its
                        // own size; the decorations below are added at explicit indices 0 and 1 so
                        // the section header decoration comes before the divider.
                        cpCityRecyclerview.setHasFixedSize(true);
                        //悬浮栏目 ItemDecoration
                        cpCityRecyclerview.addItemDecoration(new SectionItemDecoration(mContext, result.getResults()), 0);
                        //DividerItem ItemDecoration
                        cpCityRecyclerview.addItemDecoration(new DividerItemDecoration(mContext), 1);
                        // Hot brands are gathered before the placeholder row is inserted, so the
                        // placeholder never appears in hotBrandList.
                        List<CarBrand> hotBrandList = new ArrayList<>();
                        for (CarBrand brand : result.getResults()) {
                            if (brand.getIsHot() == 1)
                                hotBrandList.add(brand);
                        }
                        // The synthetic row flagged hot and named 热门城市 is inserted at index 0
                        // after sorting, so it stays first in the list the adapter receives.
                        CarBrand brand = new CarBrand();
                        brand.setIsHot(1);
                        brand.setName("热门城市");
                        result.getResults().add(0, brand);
                        adapter = new BrandListAdapter(mContext, result.getResults(), hotBrandList, 132);
                        adapter.autoLocate(true);
                        adapter.setInnerListener(BrandSelectActivity.this);
                        adapter.setLayoutManager(mLayoutManager);
                        cpCityRecyclerview.setAdapter(adapter);
                        // Only the idle state triggers refreshLocationItem, so the refresh runs
                        // once after a scroll or fling settles rather than on every onScrolled
                        // frame.
                        cpCityRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                //刷新定位item
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    adapter.refreshLocationItem();
                                }
                            }
                        });
                        // A HashSet drops duplicate sections, and the 热门品牌 section is shortened to
                        // the single index label 热; for example sections A, A, B, 热门品牌 give the
                        // set {A, B, 热}.
                        HashSet<String> sortStrings = new HashSet<>();
                        for (CarBrand brand2 : result.getResults()) {
                            if (TextUtils.equals("热门品牌", brand2.getSection())) {
                                sortStrings.add("热");
                                continue;
                            }
                            //保存分组首字母
                            sortStrings.add(brand2.getSection());
                        }
                        //把分组首字母转成列表
                        List<String> indexString = new ArrayList<>(sortStrings);
                        //将数组的元素重新按字母顺序排列
                        Collections.sort(indexString, new Comparator<String>() {
                            @Override
                            public int compare(String lhs, String rhs) {
                                //处理中文
                                Collator collator = Collator.getInstance();
                                // Collator compares by the default locale's rules instead of
                                // String.compareTo, which decides where a Chinese label such as 热
                                // falls among the letters; a fresh Collator is fetched on each
                                // comparison.
                                return collator.getCollationKey(lhs).compareTo(collator.getCollationKey(rhs));
                            }
                        });

                        // invalidate makes the bar redraw with the new labels.
                        cpSideIndexBar.setIndexItems(indexString);//设置索引数据
                        cpSideIndexBar.invalidate();
                        //兼容虚拟按键
                        cpSideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(mContext));
                        //设置索引提示显示
                        cpSideIndexBar.setOverlayTextView(cpOverlay)
                                .setOnIndexChangedListener(BrandSelectActivity.this);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or parse failures only show a toast; the list stays empty.
                        showToast(Utils.getErrorMessage(volleyError));
                    }
                });

    }

    /**
     * InnerListener callback for a chosen brand; the index i is not used, only the brand's id goes
     * out as bId, and the returned series list is shown in a CarTypePopwindow placed at the right
     * edge relative to vBase.
     */
    @Override
    public void dismiss(int i, CarBrand carBrand) {
        //选择车系
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bId", "" + carBrand.getId());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/car/type/stylelist", params,
                CarTypeList.class, new Response.Listener<CarTypeList>() {
                    @Override
                    public void onResponse(CarTypeList result) {
                        CarTypePopwindow window = CarTypePopwindow.build(BrandSelectActivity.this,result.getResults(),vBase);
                        window.showAtLocation(vBase, Gravity.RIGHT, 0, 0);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(Utils.getErrorMessage(volleyError));
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    /**
     * Forwards to mOnPickListener and does nothing when no listener has been set.
     */
    @Override
    public void locate() {
        // 重新定位
        if (mOnPickListener != null) {
            mOnPickListener.onLocate();
        }
    }
    /**
     * Scrolls the list to the touched section label; adapter must exist, so this only works after
     * a successful load.
     */
    @Override
    public void onIndexChanged(String section, int position) {
        adapter.scrollToSection(section);
    }

    public void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }
}
