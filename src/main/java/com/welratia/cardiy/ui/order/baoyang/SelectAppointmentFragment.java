/*
 * Shows the appointment entries for the day given by the "dayNum" argument in a list. initData
 * creates the adapter with that day and attaches it to the list. onResume then posts the store id
 * and the same day to the server. It hands a non-empty result to the adapter or, if the result is
 * empty, reveals the empty view. The fetched list is kept in a field, so later resumes skip the
 * request once data has arrived.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.goods.AppointmentAdapter;
import com.welratia.cardiy.model.Appointment;
import com.welratia.cardiy.model.list.AppointmentList;
import com.welratia.cardiy.ui.BaseFragment;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class SelectAppointmentFragment extends BaseFragment {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private List<Appointment> list;
    private AppointmentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_list_view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
        adapter = new AppointmentAdapter(mContext);
        // The arguments must carry "dayNum"; onResume sends the same value, so the adapter and the
        // request describe the same day.
        adapter.setDayNum(getArguments().getString("dayNum"));
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list covers a first visit and also an earlier empty or failed reply, so those
        // cases request again on every resume.
        if (list == null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("storeId", "" + AppApplication.getStoreId());
            map.put("dayNum", getArguments().getString("dayNum"));
            getDataFromServer(Request.Method.POST, "http://api.shop.example/api2/appointment/getANum", map, AppointmentList.class,
                    new Response.Listener<AppointmentList>() {
                        @Override
                        public void onResponse(AppointmentList response) {
                            // A null or zero-size result leaves list null and only shows the empty
                            // view.
                            if (response.getResults() != null && response.getResults().size() != 0) {
                                list = response.getResults();
                                adapter.setList(list);
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error only shows a toast; list stays null, so the next resume
                            // retries.
                            showToast(Utils.getErrorMessage(error));
                        }
                    });
        }
    }
}
