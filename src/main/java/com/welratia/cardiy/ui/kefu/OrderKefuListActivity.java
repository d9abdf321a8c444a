/*
 * Lists employees and binds the chosen one, like KefuListActivity. Here the preselected row comes
 * from each employee's selected flag in the response, not from an id in the intent. The bind
 * request always sends the intent's "type", carQRCode and carCode, and isMain (intent "rId" above
 * zero) only switches which endpoint getlist calls. A successful bind marks the employee selected,
 * posts a KefuBindEvent on the default EventBus and closes the screen. The callbacks are anonymous
 * Volley listener classes.
 */
package com.welratia.cardiy.ui.kefu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.kefu.KefuAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.event.KefuBindEvent;
import com.welratia.cardiy.model.list.EmployeeList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderKefuListActivity extends BaseListActivity {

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

    /**
     * Created in initData; onClick reads its selection index and getlist sets it.
     */
    private KefuAdapter adapter;

    /**
     * Results of the last successful load; null until then, which onClick treats like an empty
     * list.
     */
    private List<Employee> list;
    /**
     * Read only by getlist to choose the endpoint and decide whether rId and the default car's
     * code are sent.
     */
    private boolean isMain;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // With no rows loaded, only the success toast is shown; no request is sent and the
                // screen stays open.
                if (list != null && list.size() != 0) {
                    // A negative index means no row is chosen, so the user is prompted instead.
                    if (adapter.getSelectPosition() >= 0) {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", AppApplication.getUserId() + "");
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("sId", AppApplication.getStoreId() + "");
                        // "type" becomes "0" when the intent lacks it. The car codes are taken
                        // from the intent as they are, with no fallback to the user's default car.
                        params.put("type",getIntent().getIntExtra("type", 0) + "" );
                        params.put("eId", list.get(adapter.getSelectPosition()).getId() + "");
                        params.put("carQRCode", getIntent().getStringExtra("carQRCode"));
                        params.put("carCode", getIntent().getStringExtra("carCode"));
                        getDataFromServer(Request.Method.POST, "http://api.carapp.example/api2/employee/bind", params, BaseResult.class, new Response.Listener<BaseResult>() {
                            @Override
                            public void onResponse(BaseResult result) {
                                if (result.getError() == ResponseStatus.STATUS_OK) {
                                    showToast("保存成功");
                                    KefuBindEvent kefuBindEvent = new KefuBindEvent();
                                    // The event's carQRCode is the same intent value that went
                                    // into the request.
                                    kefuBindEvent.setCarQRCode(getIntent().getStringExtra("carQRCode"));
                                    // Flagging the shared Employee object before putting it in the
                                    // event means receivers get it already marked selected.
                                    list.get(adapter.getSelectPosition()).setSelected(true);
                                    kefuBindEvent.setEmployee(list.get(adapter.getSelectPosition()));
                                    EventBus.getDefault().post(kefuBindEvent);
                                    finish();
                                } else {
                                    showToast(result.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(Utils.getErrorMessage(error));
                            }
                        });
                    } else {
                        showToast("请先设置专属客服");
                    }
                } else {
                    showToast("保存成功");
                }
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
        toolbarTitle.setText("VIP客服");
        toolbarRightText.setText("保存");
        tvEmpty.setText("暂无客服");
        toolbarRightText.setVisibility(View.VISIBLE);
        // An absent rId is read as -1, so only an explicit positive rId makes isMain true.
        isMain = getIntent().getIntExtra("rId", -1) > 0;
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);

        adapter = new KefuAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void getlist(int page) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        String url;
        if (isMain) {
            params.put("rId", getIntent().getIntExtra("rId", 0) + "");
            params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
            url = "http://api.carapp.example/api2/employee/getMyEmployee";
        } else {
            params.put("oType", getIntent().getIntExtra("type", 0) + "");
            url = "http://api.carapp.example/api2/employee/getEmployeeByOType";
        }
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, url, params, EmployeeList.class, new Response.Listener<EmployeeList>() {
            @Override
            public void onResponse(EmployeeList list) {
                // The first employee flagged selected by the server is preselected. For example,
                // flags false, true, true select index 1. With no flagged row, setSelectPosition
                // is not called.
                for (int i = 0; i < list.getResults().size(); i++) {
                    if (list.getResults().get(i).isSelected()) {
                        adapter.setSelectPosition(i);
                        break;
                    }
                }
                adapter.setList(list.getResults());
                OrderKefuListActivity.this.list = list.getResults();
                finishRefresh();
                // Runs after setList, so a response with zero rows shows the empty view.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(Utils.getErrorMessage(error));
                finishRefresh();
                // The empty view is set both ways from the current count, so earlier rows stay
                // visible and the empty view stays hidden while they exist.
                llEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public boolean isLoadMore() {
        return false;
    }
}
