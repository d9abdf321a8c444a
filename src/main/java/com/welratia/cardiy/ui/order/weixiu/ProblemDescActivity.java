/*
 * Lets the user pick fault symptoms from a server-supplied list and returns the picks to the
 * calling screen. initData reads any faults chosen earlier from the "faults" extra and posts a
 * request for the full list. It then marks the faults whose ids match as selected and splits the
 * list into groups of consecutive faults that share a name. The left list shows the groups and the
 * right list shows one group's faults. Both adapters work on the same Fault objects held in
 * faults, so toggling a fault on the right is visible to both. Saving gathers every selected fault
 * and finishes with result code 101.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.weixiu.ProblemDescAdapter;
import com.welratia.cardiy.adapter.weixiu.ProblemLeftAdapter;
import com.welratia.cardiy.model.Fault;
import com.welratia.cardiy.model.list.FaultList;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 故障现象选择
 */
public class ProblemDescActivity extends BaseActivity {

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
    @BindView(R.id.lv_left)
    ListView lvLeft;
    @BindView(R.id.lv_right)
    ListView lvRight;

    private ProblemLeftAdapter leftAdapter;
    private ProblemDescAdapter rightAdapter;
    /**
     * Groups of faults in server order. It stays empty until the request succeeds, so the item
     * handlers and save see data only after that.
     */
    private List<List<Fault>> faults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_problem;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("故障现象");
        toolbarRightText.setText("保存");
        leftAdapter = new ProblemLeftAdapter(mContext);
        rightAdapter = new ProblemDescAdapter(mContext, 1);
        lvLeft.setAdapter(leftAdapter);
        lvRight.setAdapter(rightAdapter);
        // Faults chosen earlier, keyed by getId() and used only to pre-select matching server
        // faults. A later entry with the same id replaces an earlier one.
        Map<Object, Fault> faultMap = new HashMap<>();
        if (getIntent().hasExtra("faults")) {
            try {
                JSONArray array = new JSONArray(getIntent().getStringExtra("faults"));
                for (int i = 0; i < array.length(); i++) {
                    Fault fault = new Gson().fromJson(array.optJSONObject(i).toString(), Fault.class);
                    faultMap.put(fault.getId(), fault);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/fault/getlist", new HashMap<String, String>(), FaultList.class, new Response.Listener<FaultList>() {
            @Override
            public void onResponse(FaultList response) {
                List<Fault> list = new ArrayList<>();
                String name = "";
                // group consecutive faults with the same name
                for (Fault fault : response.getResults()) {
                    if (faultMap.containsKey(fault.getId())) {
                        fault.setSelect(true);
                    }
                    // Only neighbours are merged. For example, names A, A, B, A give three groups
                    // [A, A], [B], [A], so the server's order decides the grouping.
                    if (fault.getName().equals(name)) {
                        list.add(fault);
                    } else {
                        if (list.size() > 0) {
                            faults.add(list);
                        }
                        name = fault.getName();
                        list = new ArrayList<>();
                        list.add(fault);
                    }
                }
                // The loop never closes the last group, so it is added here. An empty response
                // adds nothing.
                if (list.size() > 0) {
                    faults.add(list);
                }
                leftAdapter.setList(faults);
                // The right list starts with the first group's faults. With no groups it stays
                // empty.
                if (faults.size() > 0) {
                    rightAdapter.setList(faults.get(0));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        // Tapping group i on the left marks it in the left adapter and shows that group's faults
        // on the right. Because i indexes faults directly, the left adapter must list the groups
        // in the same order.
        lvLeft.setOnItemClickListener((adapterView, view, i, l) -> {
            leftAdapter.setPosition(i);
            rightAdapter.setList(faults.get(i));
        });
        // Flips the tapped fault's selection. Both adapters are refreshed because they render the
        // same Fault objects.
        lvRight.setOnItemClickListener((adapterView, view, i, l) -> {
            if (((Fault) rightAdapter.getItem(i)).isSelect()) {
                ((Fault) rightAdapter.getItem(i)).setSelect(false);
            } else {
                ((Fault) rightAdapter.getItem(i)).setSelect(true);
            }
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                Intent intent = new Intent();
                List<Fault> list = new ArrayList<>();
                // Collects selections from every group, not only the visible one, in group order.
                for (List<Fault> group : faults) {
                    for (Fault fault : group) {
                        if (fault.isSelect()) {
                            list.add(fault);
                        }
                    }
                }
                // With nothing selected, the screen stays open and shows a toast instead of
                // returning an empty list.
                if (list.size() == 0) {
                    showToast("请先选择故障问题");
                    return;
                }
                intent.putExtra("faults", new Gson().toJson(list));
                // 101 is the result code that WeiXiuDescribeActivity checks before it reads the
                // "faults" extra.
                setResult(101, intent);
                finish();
                break;
        }
    }
}
