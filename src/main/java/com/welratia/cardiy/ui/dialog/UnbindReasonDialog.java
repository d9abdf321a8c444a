/*
 * Centred dialog that lists unbind reasons and posts the user's picks to the server. The caller
 * passes the reason objects, and an adapter shows them in a list. doSubmit reads the isSelect flag
 * on those same objects and turns the selected contents into a JSON array. It adds the user id,
 * store id and a review flag, then sends a POST. On success the dialog closes and either opens
 * CityActivity or shows a pending-review toast, depending on whether any chosen reason needs a
 * check.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.dialog.UnbindAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.UnbindReason;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbindReasonDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * The same list instance goes to the adapter, so selection flags seen in doSubmit are those on
     * the shown items.
     */
    List<UnbindReason> list;

    public static UnbindReasonDialog newInstance(List<UnbindReason> list) {
        UnbindReasonDialog dialog = new UnbindReasonDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        // Unlike the picker dialog, this one is not pinned to the bottom.
        dialog.setShowBottom(false);
        dialog.setDimAmout(0.3f);
        dialog.list = list;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_store;
    }

    @Override
    public void bindListener() {
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UnbindAdapter adapter = new UnbindAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setList(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
        }
    }

    /**
     * Builds and sends the unbind request; nothing is sent when no reason is selected.
     */
    private void doSubmit() {
        List<String> strList = new ArrayList<>();
        boolean needCheck = false;
        for (UnbindReason reason : list) {
            if (reason.isSelect()) {
                strList.add(reason.getContent());
                // A single selected reason with isCheck equal to 1 is enough to mark the whole
                // request as needing review.
                if (reason.getIsCheck() == 1) {
                    needCheck = true;
                }
            }
        }

        // Shows a toast and returns early when nothing is ticked, so the server never receives an
        // empty userSet.
        if (strList.size() == 0) {
            showToast("请先选择解绑原因");
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // For two picks "A" and "B", content becomes {"userSet":["A","B"]}; if building it
            // throws, content is left out but the request is still sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userSet", new JSONArray(strList));
            params.put("content", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string turns the ids into text, because the params map only
        // holds strings.
        params.put("userId", AppApplication.getUserId() + "");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("isNeedCheck", needCheck ? "1" : "0");

        // The lambda needs an effectively final copy, since needCheck is reassigned inside the
        // loop.
        final boolean needCheckFinal = needCheck;
        String url = "http://api.example/api2/store/exchange/add";
        getDataFromServer(Request.Method.POST, url, params, JSONObject.class, (response) -> {
            // Any error code other than STATUS_OK shows the server message and leaves the dialog
            // open so the user can retry.
            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                showToast(response.optString("message"));
                return;
            }
            dismiss();
            // With no review needed, the unbind takes effect at once and the user is moved to
            // CityActivity; otherwise only a waiting notice is shown.
            if (!needCheckFinal) {
                Intent intent = new Intent(mContext, CityActivity.class);
                startActivity(intent);
            } else {
                showToast("已提交申请，请耐心等待审核");
            }
        }, (error) -> {
            showToast(Utils.getErrorMessage(error));
        });
    }
}
