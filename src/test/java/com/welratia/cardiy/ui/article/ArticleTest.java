/*
 * Drives the real TabbarActivity and the article screens under Robolectric against ServerRule's
 * server, with a fixed phone logged in before the tabs are built. Helpers open each started
 * activity from the Intent the previous screen recorded. They click only after advancing the main
 * looper a second, and they wait with ServerRule.await for server replies to reach the views. Each
 * action is checked on both sides: on screen through view texts and toasts, and on the server
 * through its tables or the pages it serves.
 */
package com.welratia.cardiy.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.ui.center.CollectionActivity;
import com.welratia.cardiy.ui.dialog.ShareDialog;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.web.WebActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Articles: read from the articles tab, collected and shared through the share dialog, found in the collection. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private TabbarActivity tabs;

    @Before
    public void setUp() throws Exception {
        // Login comes before building the tabs, so TabbarActivity starts with the user already
        // logged in.
        rule.login("13800000001");
        tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Robolectric would build the requested class whatever the Intent names, so this check is
        // what proves the app started the expected screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks after the fast-click guard's half second has passed. */
    private static void click(View view) {
        // Advancing the clock a full second also runs every task posted to the main looper in the
        // meantime. isShown then requires the view and all its ancestors to be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isShown());
        view.performClick();
    }

    /** The articles tab's list, loaded; a tap on the row with the title opens the article. */
    private ArticleActivity openFromArticlesTab(String title) {
        click(tabs.findViewById(R.id.rb_near));
        ListView list = tabs.findViewById(R.id.newslistView);
        // Ten rows means the first page of the article list has arrived.
        ServerRule.await(() -> list.getCount() == 10);
        // The loop has no bound, so the title must be among the ten loaded rows.
        int row = 0;
        while (!title.equals(((Article) list.getItemAtPosition(row)).getTitle())) row++;
        // The click passes no view and uses the row as both position and id.
        list.performItemClick(null, row, row);
        ArticleActivity article = open(ArticleActivity.class, shadowOf(tabs).getNextStartedActivity());
        TextView titleText = article.findViewById(R.id.title_text);
        // The title view is filled only when the detail reply arrives, so this wait also covers
        // the view count and body asserted next.
        ServerRule.await(() -> title.equals(titleText.getText().toString()));
        return article;
    }

    private static ShareDialog openShareDialog(ArticleActivity article) {
        click(article.findViewById(R.id.toolbar_right_img));
        // Showing a DialogFragment commits its transaction asynchronously, so the looper is idled
        // first or findFragmentByTag can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (ShareDialog) article.getSupportFragmentManager().findFragmentByTag("ShareDialog");
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8; a connection failure throws and fails the test.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void articleIsReadCollectedSharedAndFoundInTheCollection() throws Exception {
        ArticleActivity article = openFromArticlesTab("机油多久换一次才合适");
        assertEquals("846", ((TextView) article.findViewById(R.id.viewnum_text)).getText().toString());
        // The article body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // data holds the HTML text.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("全合成可到10000公里"));

        ShareDialog share = openShareDialog(article);
        assertEquals("收藏", ((TextView) share.getDialog().findViewById(R.id.tv_collect)).getText().toString());
        click(share.getDialog().findViewById(R.id.ll_collect));
        ServerRule.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The single stored collect row carries aId 3, the same id the share page is fetched with
        // below.
        List<JsonObject> collects = rule.server.table("collects");
        assertEquals(1, collects.size());
        assertEquals(3, collects.get(0).get("aId").getAsInt());

        // A fresh dialog is opened for sharing after the collect action.
        share = openShareDialog(article);
        click(share.getDialog().findViewById(R.id.ll_pengyouquan));
        // No await here: the share toast is expected at once on the click.
        assertEquals("已分享到WechatMoments", ShadowToast.getTextOfLatestToast());
        // the page the share links to, as the server serves it
        assertTrue(get(rule.server.url() + "/manager/share_news/index.html?id=3").contains("<title>机油多久换一次才合适</title>"));

        click(tabs.findViewById(R.id.rb_center));
        click(tabs.findViewById(R.id.ll_mycollect));
        CollectionActivity collection = open(CollectionActivity.class, shadowOf(tabs).getNextStartedActivity());
        RecyclerView list = collection.findViewById(R.id.listView);
        // getChildCount counts rows laid out on screen, so one child means the collection holds
        // exactly this article.
        ServerRule.await(() -> list.getChildCount() == 1);
        assertEquals("机油多久换一次才合适", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aCollectedArticleIsUncollectedFromTheDialog() {
        ArticleActivity article = openFromArticlesTab("雨季行车安全指南");
        click(openShareDialog(article).getDialog().findViewById(R.id.ll_collect));
        ServerRule.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        ShareDialog share = openShareDialog(article);
        // After collecting, the dialog's label switches to the uncollect text.
        assertEquals("取消收藏", ((TextView) share.getDialog().findViewById(R.id.tv_collect)).getText().toString());
        click(share.getDialog().findViewById(R.id.ll_collect));
        ServerRule.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rule.server.table("collects").isEmpty());
    }

    @Test
    public void pullingUpLoadsTheArticlesAfterTheLastOneShown() {
        click(tabs.findViewById(R.id.rb_near));
        ListView list = tabs.findViewById(R.id.newslistView);
        ServerRule.await(() -> list.getCount() == 10);
        // The tenth row has id 10, the last id shown before loading more.
        assertEquals(10, ((Article) list.getItemAtPosition(9)).getId());

        ((SmartRefreshLayout) tabs.findViewById(R.id.main_ll_2).findViewById(R.id.refresh)).autoLoadMore();
        // Loading more appends two articles, taking the list from 10 to 12 rows.
        ServerRule.await(() -> list.getCount() == 12);
        assertEquals("玻璃水可以用清水代替吗", ((Article) list.getItemAtPosition(10)).getTitle());
        assertEquals("长途自驾出发前的检查清单", ((Article) list.getItemAtPosition(11)).getTitle());
    }

    @Test
    public void bannersOpenTheirArticleOrTheirServedPage() throws Exception {
        // articles tab: a banner of type 3 opens the article whose id is its link
        click(tabs.findViewById(R.id.rb_near));
        View banner = tabs.findViewById(R.id.banner_viewPager);
        ServerRule.await(() -> banner.getVisibility() == View.VISIBLE);
        // The banner view's first child is taken as its ViewPager, whose children are the pages.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        ServerRule.await(() -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
        Intent toArticle = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), toArticle.getComponent().getClassName());
        // The article id travels in the "id" extra; 6 is this banner's link.
        assertEquals(6, toArticle.getIntExtra("id", 0));

        // home tab: a banner of type 1 opens its link in the web screen, a page the server serves
        click(tabs.findViewById(R.id.rb_home_page));
        BGABanner bannerView = tabs.findViewById(R.id.bannerView);
        ServerRule.await(() -> bannerView.getViewPager() != null && bannerView.getViewPager().getChildCount() > 0);
        // The click goes to the image view inside the first banner item, where the app listens.
        click(bannerView.getItemView(0).findViewById(R.id.sdv_item_fresco_content));
        Intent toWeb = shadowOf(tabs).getNextStartedActivity();
        WebActivity web = open(WebActivity.class, toWeb);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web screen loads a URL on the test server, so the page can be fetched back and
        // checked.
        assertEquals(rule.server.url() + "/web/banner/1.html", url);
        assertTrue(get(url).contains("/img/banner_store1_spring.png"));
    }
}
