/*
 * Runs a news tab with a banner carousel above a paged article list. getlist takes a page number,
 * reloads the banners each time, and fetches ten articles; later pages pass the last loaded id as
 * a cursor. Page 1 results replace the list and other pages append to it. Every result path ends
 * the matching refresh or load-more state. Tapping a row opens ArticleActivity with that row's id.
 * Tapping a banner opens WebActivity or ArticleActivity, depending on the banner's type.
 */
package com.welratia.cardiy.ui.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.article.ArticleAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Banner;
import com.welratia.cardiy.model.list.ArticleList;
import com.welratia.cardiy.model.list.BannerList;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.ui.web.WebActivity;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.gallery.views.BannerViewPager;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListFragment extends BaseListFragment {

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
    @BindView(R.id.banner_viewPager)
    BannerViewPager viewPager;
    @BindView(R.id.newslistView)
    ListViewForScrollView newslistView;

    /**
     * Created in initData; getlist checks it for null before reading the row count.
     */
    private ArticleAdapter articleAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_articlelist;
    }

    @Override
    public void bindListener() {
        newslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(mContext, ArticleActivity.class);
                // ArticleActivity reads this "id" extra in initData.
                it.putExtra("id",articleAdapter.getItem(position).getId());
                startActivity(it);
            }
        });
    }

    @Override
    public void initData() {
        // INVISIBLE rather than GONE, so the arrow still takes its space and the title keeps its
        // place.
        toolbarLeft.setVisibility(View.INVISIBLE);
        toolbarTitle.setText("头条");

        articleAdapter = new ArticleAdapter(mContext);
        newslistView.setAdapter(articleAdapter);
    }

    @Override
    public void getlist(final int page) throws Exception {
        // The banner request is sent on every call, load-more pages included.
        getBannerData();
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        // Cursor paging: page 1 omits lastId so the newest items come back. For page 2 after ten
        // rows, the request sends the last row's id.
        if (articleAdapter != null && articleAdapter.getCount() > 0 && page != 1) {
            params.put("lastId", "" + articleAdapter.getLastId());
        }
        getDataFromServer(Request.Method.POST, "http://api.example/api2/article/getlist", params, ArticleList.class,
                new Response.Listener<ArticleList>() {

                    @Override
                    public void onResponse(ArticleList response) {
                        // A server error still ends the pull indicator that matches the page, so
                        // it doesn't keep spinning.
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            showToast(response.getMessage());
                            if (page == 1) {
                                finishRefresh();
                            } else {
                                finishRefreshLoadMore();
                            }
                            return;
                        }
                        // Page 1 replaces the adapter's list, which is how a pull-to-refresh drops
                        // stale rows; other pages append.
                        if (page == 1) {
                                articleAdapter.setList(response.getResults());
                                articleAdapter.notifyDataSetChanged();
                                finishRefresh();
                        } else {
                                articleAdapter.addList(response.getResults());
                                articleAdapter.notifyDataSetChanged();
                                finishRefreshLoadMore();
                        }
                        // The empty view, from the base fragment, follows the row count after each
                        // successful update.
                        if (articleAdapter.getCount() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures show no toast; they only stop the indicator.
                        if (page == 1) {
                                finishRefresh();
                        } else {
                                finishRefreshLoadMore();
                        }
                    }
                });
    }
    private void getBannerData() {
        Map<String, String> params = new HashMap<>();
        // Asks for banners of type "1".
        params.put("bType", "1");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/banner/getlist", params, BannerList.class,
                new Response.Listener<BannerList>() {

                    @Override
                    public void onResponse(final BannerList response) {
                        // A non-OK code shows the message but doesn't return, so any results in
                        // the response are still shown.
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            showToast(response.getMessage());
                        }
                        // A null or empty result hides the carousel.
                        if (response.getResults() != null && response.getResults().size() > 0) {
                            viewPager.setVisibility(View.VISIBLE);
                            // One URL is added per banner, so a click position also indexes the
                            // banner itself in response.getResults().
                            List<String> resList = new ArrayList<>();
                            for (Banner banner : response.getResults()) {
                                resList.add(banner.getUrl());
                            }
                            if (resList.size() > 0) {
                                viewPager.initBanner(resList, true).addPageMargin(0, 50).addPointBottom(7).addRoundCorners(12).finishConfig()
                                        .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                                            @Override
                                            public void onBannerClick(int position) {
                                                // Type 1 opens WebActivity with type 0, and type 2
                                                // opens it with type 1. Type 3 treats linkUrl as an
                                                // article id. Any other type does nothing.
                                                if (response.getResults().get(position).getType() == 1) {//链接web
                                                    Intent itwebView = new Intent(mContext, WebActivity.class);
                                                    itwebView.putExtra("type", 0);
                                                    itwebView.putExtra("linkUrl", response.getResults().get(position).getLinkUrl());
                                                    startActivity(itwebView);
                                                }
                                                if (response.getResults().get(position).getType() == 2) {
                                                    Intent itwebView = new Intent(mContext, WebActivity.class);
                                                    itwebView.putExtra("type", 1);
                                                    itwebView.putExtra("linkUrl", response.getResults().get(position).getLinkUrl());
                                                    startActivity(itwebView);
                                                }
                                                if (response.getResults().get(position).getType() == 3) {//文章详情
                                                    Intent itArticle = new Intent(mContext, ArticleActivity.class);
                                                    // The article id arrives as text in linkUrl and is
                                                    // converted here.
                                                    itArticle.putExtra("id", Utils.parseInt(response.getResults().get(position).getLinkUrl()));
                                                    startActivity(itArticle);
                                                }

                                            }
                                        });
                            }


                        } else {
                            viewPager.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Banner request failures are ignored; the carousel keeps whatever it last
                    // showed.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }
    @Override
    public void onClick(View v) {

    }
}
