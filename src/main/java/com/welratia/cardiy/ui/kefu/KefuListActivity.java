/*
 * Shows employees fetched from the server and lets the user pick one and bind it with the
 * toolbar's save button. initData reads the intent and builds the adapter. getlist loads the whole
 * list in one request and preselects the row whose id matches the intent's "id". onClick sends the
 * bind request; on success it marks the chosen employee selected, posts it in a KefuBindEvent on
 * the default EventBus and closes the screen. The isMain flag, fixed in initData, picks both the
 * list endpoint and where the bind request takes its rId from.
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

public class KefuListActivity extends BaseListActivity {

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
     * Created in initData and holds the selection index that onClick reads.
     */
    private KefuAdapter adapter;

    /**
     * Results of the last successful load; it stays null until then, and onClick treats null the
     * same as an empty list.
     */
    private List<Employee> list;
    /**
     * True only when the intent's "rId" is above zero. For example, rId 3 gives true, while 0 or a
     * missing extra (read as -1) gives false.
     */
    private boolean isMain;
    /**
     * Employee id from the intent, 0 when absent, used only to preselect the matching row after a
     * load.
     */
    private int id;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // With nothing loaded there is nothing to bind, so only the success toast is
                // shown, no request is sent and the screen stays open.
                if (list != null && list.size() != 0) {
                    // A negative index means no row is chosen yet, so the user gets a prompt
                    // instead of a request.
                    if (adapter.getSelectPosition() >= 0) {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", AppApplication.getUserId() + "");
                        params.put("userguid", AppApplication.getUserGuid());
                        params.put("sId", AppApplication.getStoreId() + "");
                        // When isMain, every bind uses the intent's rId; otherwise the rId comes
                        // from the chosen employee's own record.
                        if (isMain) {
                            params.put("rId", getIntent().getIntExtra("rId", 0) + "");
                        } else {
                            params.put("rId", list.get(adapter.getSelectPosition()).getrId() + "");
                        }
                        params.put("eId", list.get(adapter.getSelectPosition()).getId() + "");
                        // Car codes are added only when both the user info and its default car
                        // exist, so a user without a default car still gets the request sent, just
                        // without them.
                        if (AppApplication.getUserInfo() != null && AppApplication.getUserInfo().getDefaultCar() != null) {
                            params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
                            params.put("carCode", AppApplication.getUserInfo().getDefaultCar().getCarCode());
                        }
                        getDataFromServer(Request.Method.POST, "https://api.carapp.example/api2/employee/bind", params, BaseResult.class, result -> {
                            if (result.getError() == ResponseStatus.STATUS_OK) {
                                showToast("保存成功");
                                KefuBindEvent kefuBindEvent = new KefuBindEvent();
                                // The event carries the carQRCode from the intent, not the default
                                // car's code that went into the request.
                                kefuBindEvent.setCarQRCode(getIntent().getStringExtra("carQRCode"));
                                // The same Employee object is flagged and then put in the event,
                                // so receivers get it already marked selected.
                                list.get(adapter.getSelectPosition()).setSelected(true);
                                kefuBindEvent.setEmployee(list.get(adapter.getSelectPosition()));
                                EventBus.getDefault().post(kefuBindEvent);
                                finish();
                            } else {
                                showToast(result.getMessage());
                            }
                        }, e -> showToast(Utils.getErrorMessage(e)));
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
        id = getIntent().getIntExtra("id", 0);
        // An absent rId is read as -1 here, and the test is strictly greater than zero.
        isMain = getIntent().getIntExtra("rId", -1) > 0;
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);

        adapter = new KefuAdapter();
        adapter.setRoleName(getIntent().getStringExtra("rName"));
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
            url = "https://api.carapp.example/api2/employee/getlist";
        } else {
            params.put("oType", getIntent().getIntExtra("type", 0) + "");
            url = "https://api.carapp.example/api2/employee/getEmployeeByOType";
        }
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        // The callback parameter is also named list and hides the field, which is why the field is
        // set through this.list.
        getDataFromServer(Request.Method.POST, url, params, EmployeeList.class, list -> {
            // The selection is set before the list is handed to the adapter. The first employee
            // whose id equals the intent's id wins; with no match, setSelectPosition is not
            // called.
            for (int i = 0; i < list.getResults().size(); i++) {
                if (list.getResults().get(i).getId() == id) {
                    adapter.setSelectPosition(i);
                    break;
                }
            }
            adapter.setList(list.getResults());
            this.list = list.getResults();
            finishRefresh();
            // The empty view follows the adapter count after the new list is set, so a load that
            // returns zero rows shows it.
            if (adapter.getItemCount() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }, error -> {
            // On failure the empty view is only ever shown, never hidden, so rows from an earlier
            // successful load stay on screen along with the error toast.
            finishRefresh();
            showToast(Utils.getErrorMessage(error));
            if (adapter.getItemCount() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean isLoadMore() {
        return false;
    }
}
