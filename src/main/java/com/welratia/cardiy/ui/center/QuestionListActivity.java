/*
 * A paged list of answers for one question category. The category comes from the "type" extra and
 * defaults to 0. initData builds the adapter and a vertical layout manager and chooses the toolbar
 * title from the type. getlist posts the page number, a page size of 10 and that type to the
 * question list endpoint. Page 1 replaces the adapter's contents and later pages append to them.
 * After either a success or a failure, the empty view is shown only when the adapter holds no
 * items.
 */
package com.welratia.cardiy.ui.center;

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
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.QuestionAdapter;
import com.welratia.cardiy.model.list.QuestionList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class QuestionListActivity extends BaseListActivity {

    @BindView(R.id.listView)
    RecyclerView listView;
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
    private QuestionAdapter adapter;

    /**
     * Values are sent as strings. For example, page 3 of type 2 posts pageSize "10", pageNum "3"
     * and type "2". The same type extra that picks the title also picks the server list.
     */
    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        params.put("type", getIntent().getIntExtra("type", 0) + "");


        getDataFromServer(Request.Method.POST, "http://service.example/api2/question/getlist", params, QuestionList.class, new Response.Listener<QuestionList>() {
            @Override
            public void onResponse(QuestionList response) {
                // Page 1 is a fresh load: it replaces the rows and ends the refresh. Any later
                // page appends and ends load-more instead.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure ends the same refresh or load-more state as a success would, keeps the
                // rows already shown, and puts the error text in a toast.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(error));
                // For example, a failed first load with no rows shows the empty view. A failed
                // page 2 after page 1 filled rows keeps the empty view hidden.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    /**
     * Both getlist callbacks call adapter, which is created only here, so this has to run before
     * any list response arrives.
     */
    @Override
    public void initData() {
        adapter = new QuestionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        int type = getIntent().getIntExtra("type", 0);
        // A type outside 0 to 4 matches no case and leaves the title unchanged.
        switch (type) {
            case 0:
                toolbarTitle.setText("注册问题");
                break;
            case 1:
                toolbarTitle.setText("使用问题");
                break;
            case 2:
                toolbarTitle.setText("会员乐享");
                break;
            case 3:
                toolbarTitle.setText("账户安全");
                break;
            case 4:
                toolbarTitle.setText("其他问题");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_list;
    }
}
