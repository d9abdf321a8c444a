/*
 * Lets the user choose which insurance items to include and which company to insure with, then
 * opens XubaoResultActivity with those choices. initData takes the preselected company id and name
 * and a JSON company list from the intent, then fetches all of the store's detail items in one
 * request; items of type 0 start selected. Row taps toggle an item, but a selected item whose
 * isNeed is 1 cannot be cleared. An EventBus event picks one content option of the adapter's
 * current item. On submit, the company id, the car and time extras and the full item list go to
 * the next screen.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.insurance.InsuranceDetailAdapter;
import com.welratia.cardiy.model.Insurance;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.model.InsuranceDetailContent;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.model.list.InsuranceDetailList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XubaoDescActivity extends BaseActivity {

    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_insurance_name)
    TextView tvInsuranceName;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_insurance)
    LinearLayout llInsurance;

    /**
     * Replaced by the server's result list once the response arrives; until then it is empty and
     * adapter is still null.
     */
    private ArrayList<InsuranceDetail> list = new ArrayList<>();
    private InsuranceDetailAdapter adapter;
    /**
     * Parsed from the "list" extra; may be null, which the ll_insurance branch checks before
     * opening the dialog.
     */
    private List<Insurance> insuranceList;
    /**
     * Chosen company id; starts from the "iId" extra (0 if absent) and is overwritten by the
     * company dialog.
     */
    private int iId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xubao_desc;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectInsurance(BaseEvent<Integer> event) {
        // This event carries an index into the content of the item at the adapter's current selection.
        // All of that item's contents are cleared first, so exactly one stays selected.
        if (event.getEventType() == EventType.SELECT_INSURANCE_DETAIL_CONTENT) {
            for (InsuranceDetailContent content : list.get(adapter.getCurrentSelectPos()).getContent()) {
                content.setSelect(false);
            }
            // getResults() is used as a position in the content list, so an index outside that
            // list throws IndexOutOfBoundsException.
            list.get(adapter.getCurrentSelectPos()).getContent().get(event.getResults()).setSelect(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.bt_submit:
                // When Utils.isFastClick() reports a rapid repeat tap, the tap is dropped, so one
                // press opens only one result screen.
                if (Utils.isFastClick()) return;
                // The whole list is sent, selected and unselected items alike; the next screen
                // relies on each item's select flag to tell them apart.
                startActivity(new Intent(mContext, XubaoResultActivity.class)
                        .putExtra("userCar", getIntent().getStringExtra("userCar"))
                        .putExtra("iId", iId)
                        .putExtra("iTime", getIntent().getStringExtra("iTime"))
                        .putExtra("idList", list)
                );
                break;
            case R.id.ll_insurance:
                if (Utils.isFastClick()) return;
                // With no companies, only a toast is shown and no dialog opens.
                if (insuranceList == null || insuranceList.size() == 0) {
                    showToast("暂无保险公司");
                    break;
                }
                // Titles keep insuranceList's order, so the position returned by the dialog
                // indexes the same company in insuranceList.
                List<String> titles = new ArrayList<>();
                for (Insurance insurance : insuranceList) {
                    titles.add(insurance.getSimpleName());
                }

                // A pick updates both the id sent on submit and the name on screen, keeping them
                // consistent.
                SingleSelectDialog.newInstance(titles, (position -> {
                    iId = insuranceList.get(position).getId();
                    tvInsuranceName.setText(insuranceList.get(position).getSimpleName());
                })).show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        // Example: a selected item with isNeed 1 stays selected on tap; a selected item with
        // isNeed 0 becomes unselected; any unselected item becomes selected.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (list.get(position).isSelect()) {
                if (list.get(position).getIsNeed() != 1)
                    list.get(position).setSelect(false);
            } else {
                list.get(position).setSelect(true);
            }
            adapter.notifyDataSetChanged();
        });
        btSubmit.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("自选险种");
        iId = getIntent().getIntExtra("iId", 0);
        tvInsuranceName.setText(getIntent().getStringExtra("iName"));

        // The company list is parsed once here; the dialog later reads from this parsed copy.
        insuranceList = JSON.parseArray(getIntent().getStringExtra("list"), Insurance.class);

        Map<String, String> parms = new HashMap<>();
        parms.put("sId", AppApplication.getStoreId() + "");
        // pageSize of Integer.MAX_VALUE with pageNum 1 asks for every item in a single page, so no
        // paging follows.
        parms.put("pageSize", Integer.MAX_VALUE + "");
        parms.put("pageNum", 1 + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/insurance/detail/getlist", parms, InsuranceDetailList.class, new Response.Listener<InsuranceDetailList>() {
            @Override
            public void onResponse(InsuranceDetailList response) {
                list = response.getResults();
                Log.i("xubao", Arrays.toString(list.toArray()));
                adapter = new InsuranceDetailAdapter(mContext);
                // Type 0 items are marked selected before the adapter first draws, so they appear
                // preselected.
                for (InsuranceDetail detail : list) {
                    if (detail.getType() == 0)
                        detail.setSelect(true);
                }
                // The adapter is built only after a successful response; row taps and selection
                // events assume it and the list are in place.
                adapter.setList(list);
                listView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            // On error the list stays empty and the list view gets no adapter; the user is told.
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getString(R.string.load_fail));
            }
        });
    }
}
