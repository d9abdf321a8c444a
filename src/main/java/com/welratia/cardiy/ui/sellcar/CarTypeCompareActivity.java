/*
 * Shows the current user's list of car types saved for comparison. initData sets up a vertical
 * RecyclerView with a CarTypeCompareAdapter and calls getlist. getlist posts the user id to the
 * server, hands the returned list to the adapter, and shows the empty panel when the adapter
 * reports no items. The only click handled is the toolbar back button.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.sellcar.CarTypeCompareAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.list.CarTypeIndexList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarTypeCompareActivity extends BaseActivity {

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
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.ll_option)
    LinearLayout llOption;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_manage)
    LinearLayout llManage;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_clear)
    Button btnClear;

    private JSONObject results;
    private CarTypeCompareAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type_compare;
    }

    /**
     * Only the back arrow has a case here; a click on any other bound view falls through without
     * action.
     */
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
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("车型对比");
        toolbarRightText.setText("管理");
        // A vertical, non-reversed layout shows one compared car type per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new CarTypeCompareAdapter();
        listView.setAdapter(adapter);
        getlist();
    }

    /**
     * Public so it can be called again to reload. Each call shows the progress indicator, and both
     * response paths hide it.
     */
    public void getlist() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppApplication.getUserId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/cartypeRatio/getlist", params, CarTypeIndexList.class, new Response.Listener<CarTypeIndexList>() {
            @Override
            public void onResponse(CarTypeIndexList result) {
                hideProgress();
                // An error reply leaves the adapter's current rows in place and only shows the
                // server's message.
                if (result.getError() != ResponseStatus.STATUS_OK) {
                    showToast(result.getMessage());
                    return;
                }
                // The adapter receives the results as returned, and the empty check below asks the
                // adapter for its count after the list is set.
                adapter.setList(result.getResults());
                // An empty result shows llEmpty; any rows hide it again, so a reload after adding
                // items clears the empty state.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, error -> {
            // On a network failure the list and the empty panel keep their previous state, and
            // only the error message is shown.
            hideProgress();
            showToast(Utils.getErrorMessage(error));
        });
    }
}
