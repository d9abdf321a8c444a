/*
 * Shows the signed-in user's collected articles in a vertical RecyclerView, fetching them from the
 * server with a POST and filling the adapter from each reply. initData sets the empty-state text,
 * the list and the title, and bindListener wires the back arrow. onResume requests page 1 on every
 * return to the screen, so the list is fetched fresh each time. getlist keeps the shared list
 * field and the adapter in step and shows or hides the empty view from the adapter's count after
 * each reply.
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
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.CollectAdapter;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.model.list.ArticleList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseListActivity {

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

    private CollectAdapter adapter;
    /**
     * Replaced by the server's results on page 1 and appended to on later pages; the adapter is
     * handed this same reference each time.
     */
    private List<Article> list = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the inherited page counter to match the first-page request below.
        page = 1;
        try {
            getlist(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {

        tvEmpty.setText("暂无收藏");
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        adapter = new CollectAdapter();
        listView.setAdapter(adapter);

        toolbarTitle.setText("我的收藏");
    }

    @Override
    public void getlist(final int page) throws Exception{
        // The user id and guid identify the user, pageSize is fixed at 10, and pageNum is the page
        // passed in; for example, page 2 asks for the second block of 10.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", ""+ AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        map.put("pageSize","10");
        map.put("pageNum", ""+page);
        getDataFromServer(Request.Method.POST,"http://api.example/api2/operate/getlist",map, ArticleList.class,new Response.Listener<ArticleList>() {
            @Override
            public void onResponse(ArticleList response) {
                // Page 1 replaces the whole list and ends pull-to-refresh; any other page appends
                // to the existing list and ends the load-more indicator.
                if (page == 1) {
                    list = response.getResults();
                    adapter.setList(list);
                    finishRefresh();
                } else {
                    list.addAll(response.getResults());
                    adapter.setList(list);
                    finishRefreshLoadMore();
                }
                // This check runs after either branch, so an empty first page shows the empty view
                // and a non-empty one hides it.
                if (adapter.getItemCount() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Whichever page failed, only the refresh indicator is stopped, and the message
                // derived from the Volley error is shown as a toast.
                finishRefresh();
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public boolean isLoadMore() {
        // Answers the base list activity's load-more query with false for this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        // Reuses the shared base list layout, which must contain every id bound for this screen,
        // including listView and the toolbar ids.
        return R.layout.activity_base_list;
    }

}
