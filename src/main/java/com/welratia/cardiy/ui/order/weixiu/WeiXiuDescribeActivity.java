/*
 * Edits a repair fault description, made of chosen faults plus free text, and hands it back as one
 * JSON string. If the "content" extra is present, it restores both the faults array and the detail
 * text. Tapping either summary row opens ProblemDescActivity with the current faults, and its
 * result replaces them. initFault turns the fault list into the two summary lines. Saving wraps
 * the faults and the trimmed detail into a JSON object, which is returned with result code 101.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Fault;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障描述
 */
public class WeiXiuDescribeActivity extends BaseActivity {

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
    @BindView(R.id.tv_buwei)
    TextView tvBuwei;
    @BindView(R.id.ll_buwei)
    LinearLayout llBuwei;
    @BindView(R.id.tv_xianxiang)
    TextView tvXianxiang;
    @BindView(R.id.ll_xianxiang)
    LinearLayout llXianxiang;
    @BindView(R.id.et_desc)
    EditText etDesc;
    /**
     * The parsed "content" extra. It stays an empty object when there is no extra or the extra
     * fails to parse.
     */
    JSONObject data = new JSONObject();

    /**
     * The currently chosen faults, in the order received. This list is the single source for both
     * summaries and the saved JSON.
     */
    private List<Fault> faults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_describe;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("故障描述");
        toolbarRightText.setText("保存");
        if (getIntent().hasExtra("content")) {
            try {
                data = new JSONObject(getIntent().getStringExtra("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray array = data.optJSONArray("faults");
            for (int i = 0; i < array.length(); i++) {
                faults.add(new Gson().fromJson(array.optJSONObject(i).toString(), Fault.class));
            }
            // Summaries are built only when faults exist; otherwise the rows keep their layout
            // text.
            if (faults.size() > 0) {
                initFault();
            }
            if (!StringUtils.isEmpty(data.optString("detail"))) {
                etDesc.setText(data.optString("detail"));
            }
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        llBuwei.setOnClickListener(this);
        llXianxiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // Saving needs either a fault summary in tvBuwei or some description text. The
                // description is checked and stored trimmed.
                if (!StringUtils.isEmpty(tvBuwei.getText().toString().trim()) || !StringUtils.isEmpty(etDesc.getText().toString().trim())) {
                    Intent intent = new Intent();
                    try {
                        // The result JSON has the keys "faults" (an array of serialized Fault
                        // objects) and "detail". This is the same shape that initData reads back
                        // from the "content" extra.
                        intent.putExtra("content", new JSONObject()
                                .put("faults", new JSONArray(new Gson().toJson(faults)))
                                .put("detail", etDesc.getText().toString().trim())
                                .toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(101, intent);
                    finish();
                } else {
                    showToast("请添加故障描述");
                }
                break;
            case R.id.ll_buwei:
            case R.id.ll_xianxiang:
                Intent intent = new Intent(mContext, ProblemDescActivity.class);
                // Passing the current faults lets ProblemDescActivity pre-select them. With none,
                // the extra is left out and nothing starts selected.
                if (faults.size() > 0) {
                    intent.putExtra("faults", new Gson().toJson(faults));
                }
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled, which ProblemDescActivity sets on save. Leaving that
        // screen through its back button sets no such code, so the faults stay as they were. The
        // request code is not checked.
        if (resultCode == 101) {
            try {
                // The old list is cleared before parsing, so if the JSON fails part-way only the
                // faults parsed so far remain.
                faults.clear();
                JSONArray array = new JSONArray(data.getStringExtra("faults"));
                for (int i = 0; i < array.length(); i++) {
                    faults.add(new Gson().fromJson(array.optJSONObject(i).toString(), Fault.class));
                }
                initFault();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds both summary texts from faults by first grouping faults with consecutive equal
     * names. tvBuwei gets the group names joined by "|". tvXianxiang gets each name followed by
     * ":" and its contents joined by "|", with the groups joined by ";". For faults A/x, A/y, B/z
     * this gives "A|B" and "A:x|y;B:z". With an empty list the loop never runs and both views keep
     * their previous text.
     */
    public void initFault() {
        List<List<Fault>> list = new ArrayList<>();
        List<Fault> items = new ArrayList<>();
        String buwei = "";
        String name = "";
        String xianxiang = "";
        // group consecutive faults with the same name
        for (Fault fault : faults) {
            if (fault.getName().equals(name)) {
                items.add(fault);
            } else {
                if (items.size() > 0) {
                    list.add(items);
                }
                name = fault.getName();
                items = new ArrayList<>();
                items.add(fault);
            }
        }
        if (items.size() > 0) {
            list.add(items);
        }
        // The loop variable shadows the field, so inside this loop faults means one group.
        for (List<Fault> faults : list) {
            if (faults.size() > 0) {
                if (StringUtils.isEmpty(buwei)) {
                    buwei += faults.get(0).getName();
                } else {
                    buwei += "|" + faults.get(0).getName();
                }
                if (StringUtils.isEmpty(xianxiang)) {
                    xianxiang += faults.get(0).getName();
                } else {
                    xianxiang += ";" + faults.get(0).getName();
                }
            }
            // The first content follows the group name after ":", and later contents follow after
            // "|".
            for (int i = 0; i < faults.size(); i++) {
                if (i == 0) {
                    xianxiang += ":" + faults.get(i).getContent();
                } else {
                    xianxiang += "|" + faults.get(i).getContent();
                }
            }
            // The text is set on every pass, so the views end with the text from the last pass,
            // which already includes all groups.
            tvBuwei.setText(buwei);
            tvXianxiang.setText(xianxiang);
        }
    }
}
