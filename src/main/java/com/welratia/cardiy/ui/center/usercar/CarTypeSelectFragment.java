/*
 * Shows the car models for one year as a single pager page. initData posts the fId, bId, carType
 * and year arguments to the getlist endpoint. It sorts the returned CarType list by section2 and
 * shows it in a vertical RecyclerView with section and divider decorations. When the adapter
 * reports a choice through dismiss, the chosen CarType is posted on the default EventBus and the
 * screens are closed.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cartype.CarTypeList2Adapter;
import com.welratia.cardiy.adapter.center.cartype.decoration.DividerItem2Decoration;
import com.welratia.cardiy.adapter.center.cartype.decoration.SectionItem2Decoration;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarType;
import com.welratia.cardiy.model.list.CarTypeList;
import com.welratia.cardiy.ui.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements InnerListener so CarTypeList2Adapter can hand back the tapped CarType through
 * dismiss.
 */
public class CarTypeSelectFragment extends BaseFragment implements InnerListener<CarType> {

    @BindView(R.id.list_view)
    RecyclerView listView;

    /**
     * Created only in the response callback, and null before the list loads.
     */
    private CarTypeList2Adapter adapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void bindListener() {

    }

    @Override
    public void locate() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

        Map<String, String> map = new HashMap<>();
        // The keys match what CarTypeSelectActivity puts in the bundle. A missing int argument
        // reads as 0 and is sent as "0".
        map.put("fId", getArguments().getInt("fId") + "");
        map.put("bId", getArguments().getInt("bId") + "");
        map.put("carType", getArguments().getString("carType"));
        map.put("year", getArguments().getString("year"));

        String url = "http://api.carservice.example/api2/car/type/getlist";
        getDataFromServer(Request.Method.POST, url, map,
                CarTypeList.class, new Response.Listener<CarTypeList>() {
                    @Override
                    public void onResponse(CarTypeList response) {
                        final List<CarType> results = response.getResults();
                        // The sort orders items by ascending section2, so items with equal
                        // section2 values end up next to each other.
                        Collections.sort(response.getResults(), new Comparator<CarType>() {
                            @Override
                            public int compare(final CarType object1, final CarType object2) {
                                return object1.getSection2().compareTo(object2.getSection2());
                            }
                        });

                        // Vertical layout that is not reversed, so index 0 is at the top.
                        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        listView.setLayoutManager(mLayoutManager);
                        // Tells RecyclerView that changes to the adapter's contents do not change
                        // the list's own size.
                        listView.setHasFixedSize(true);
                        // 设置分类的分割条
                        listView.addItemDecoration(new SectionItem2Decoration(mContext, results), 0);
                        // 设置内容的分割条
                        listView.addItemDecoration(new DividerItem2Decoration(mContext), 1);

                        adapter = new CarTypeList2Adapter(mContext, results, null);
                        adapter.setInnerListener(CarTypeSelectFragment.this);
                        // The adapter gets the layout manager too, for its refreshLocationItem
                        // work.
                        adapter.setLayoutManager(mLayoutManager);
                        listView.setAdapter(adapter);
                        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                // Refreshes only once scrolling has settled, not on each scrolled
                                // frame.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    adapter.refreshLocationItem();
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cartype_select;
    }

    @Override
    public void dismiss(int position, CarType carType) {
        // Posts the chosen car type before closing, so subscribers receive it. Then
        // finishLastActivity runs, and finally the hosting activity is finished.
        EventBus.getDefault().post(carType);
        AppApplication.getInstance().finishLastActivity();
        mContext.finish();
    }
}
