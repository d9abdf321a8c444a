/*
 * Drives the older comment screens end to end against the server of ServerRule. The first test
 * rates an order, attaches a JPEG from an album backed by a content provider, and posts. It then
 * reads the stored row, the uploaded file and the read-only detail. The second opens a store's
 * comments, opens one and toggles its like. The last two check that a post without a login, or
 * with one rating bar left unset, leaves order 1206 at state 4. Rows are built with
 * getView(position, null, list), where position 0 is the pull header, and clicks idle the main
 * looper so posted work runs before the asserts.
 */
package com.welratia.cardiy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.common.fragment.CommentSeverFragment;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.RatingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** The older version's comments: commenting an order with stars, text and a photo; a store's comments, read and liked. */
@RunWith(RobolectricTestRunner.class)
public class OlderCommentsTest {
    /**
     * A fresh ServerRule for each test; row() reads the server's tables through this field.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** The device's media store, as far as the album reads it: the images in the Pictures folder. */
    public static class MediaStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column holding an absolute path; this is the only column the provider
            // answers with.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            // listFiles answers null when the folder is missing or unreadable; the loop then walks
            // an empty array and the cursor has no rows.
            for (File f : files == null ? new File[0] : files) cursor.addRow(new Object[]{f.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed image/jpeg, matching the .jpg file the first test writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert answers null, and delete and update below report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Checks that the app really started this screen, a non-null intent naming the expected class,
     * before building it. A wrong or missing navigation then fails here with a clear message.
     * setup() runs the activity through create, start and resume.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void click(View view) {
        // Idling the main looper after the click runs any work the click posted, so the asserts
        // that follow see its result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list (the pull header is row 0). */
    private static void tap(ListView list, int position) {
        // getView with a null convert view builds a fresh row for the position. The id passed is
        // 0, so a listener that reads the id sees 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        // Casts whatever view has the id to TextView; a missing id throws rather than answering an
        // empty string.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void stars(Activity screen, int id, int count) {
        // count is 1-based: 5 clicks the RatingBar child at index 4.
        click(((RatingBar) screen.findViewById(id)).getChildAt(count - 1));
    }

    /** The drawable that an image view shows, by its resource id (0 for none). */
    private static int icon(Activity screen) {
        Drawable d = ((ImageView) screen.findViewById(R.id.commet_fav)).getDrawable();
        // getCreatedFromResId gives the resource id the drawable was loaded from, so callers
        // compare it with R.drawable ids.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The row of a table with that id. */
    private JsonObject row(String table, int id) {
        // A linear scan of the server's table; it answers null when no row has that id.
        return rule.server.table(table).stream().filter(r -> r.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    /** The caller's orders to comment and commented, as the comment tab of 我的点评 lists them. */
    private static ListView commentTab() {
        // Builds a new UserCommentActivity on each call, so a later call shows the server's
        // current state rather than an earlier list.
        UserCommentActivity mine = Robolectric.buildActivity(UserCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class)).setup().get();
        // The fragment and its view appear after setup, so this waits until a CommentSeverFragment
        // with a created view exists; the next line then finds it with a non-null view.
        ServerRule.await(() -> mine.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommentSeverFragment && f.getView() != null));
        View page = mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CommentSeverFragment).findFirst().get().getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        // the pull header, the orders, the load-more footer
        ServerRule.await(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void anOrderIsCommentedWithStarsTextAndAPhotoFromTheAlbum() throws Exception {
        // Logs in through the older SMS and normal_login calls. The stored token makes the
        // screens' requests run as this user, stored below as userid 1.
        OlderSteps.login(rule, "13800000001");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 64x48 RGB image with a filled rectangle, written as JPEG into the Pictures folder that
        // MediaStandIn lists.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 24);
        ImageIO.write(image, "jpg", new File(pictures, "tyres.jpg"));
        // From here on, MediaStore queries under the media authority reach MediaStandIn.
        Robolectric.setupContentProvider(MediaStandIn.class, "media");

        // 我的点评: the tire order waits for a comment, the maintenance order has one
        ListView orders = commentTab();
        // 4 = 1 header + 2 orders + 1 footer, so row 1 is the tire order and row 2 the maintenance
        // order.
        assertEquals(4, orders.getAdapter().getCount());
        View first = orders.getAdapter().getView(1, null, orders);
        assertEquals("DD202406011206", text(first, R.id.order_id));
        assertEquals("点评", text(first, R.id.order_status));
        assertEquals("点评可获赠16美豆", text(first, R.id.order_meidou));
        assertEquals("保养订单DD202405251209", text(orders.getAdapter().getView(2, null, orders), R.id.order_id));
        tap(orders, 1);
        // Tapping the tire order starts CommentActivity with order 1206 as KEY_ORDER; the 0
        // default would show the extra was missing.
        Intent toComment = shadowOf((Activity) orders.getContext()).getNextStartedActivity();
        assertEquals(1206, toComment.getIntExtra(CommentActivity.KEY_ORDER, 0));

        ActivityController<CommentActivity> controller = open(CommentActivity.class, toComment);
        CommentActivity comment = controller.get();
        ((EditText) comment.findViewById(R.id.comment_serve_1_text)).setText("换胎很快，动平衡也做了。");
        // The counter counts characters, punctuation included: 换胎很快 is 4, the comma 5, 动平衡也做了
        // brings it to 11, and the full stop to 12.
        assertEquals("已输入12字", text(comment.getWindow().getDecorView(), R.id.order_pay_commit_tip));
        int[] bars = {R.id.comment_serve_2_ratingbar, R.id.comment_serve_3_ratingbar, R.id.comment_serve_4_ratingbar,
                R.id.comment_serve_5_ratingbar, R.id.comment_serve_6_ratingbar, R.id.comment_serve_7_ratingbar,
                R.id.comment_server_1_ratingbar, R.id.comment_server_2_ratingbar};
        // Ratings in the order of the bars above; server_2 is the eighth, the bar the last test
        // leaves unset. Their sum is 35, which the detail later shows as an average.
        int[] given = {5, 4, 3, 5, 4, 5, 4, 5};
        for (int i = 0; i < bars.length; i++) stars(comment, bars[i], given[i]);

        // the add tile, then 相册 in the menu it shows
        GridView photos = comment.findViewById(R.id.noScrollgridview);
        // At first the grid holds only the add tile; after the album it holds the photo and the
        // tile.
        ServerRule.await(() -> photos.getChildCount() == 1);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // getLatestPopupWindow answers the last popup the app showed, here the menu raised by
        // tapping the add tile.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        click(menu.getContentView().findViewById(R.id.item_popupwindows_Photo));
        // The 相册 item starts AlbumActivity; open() checks that intent before building the screen.
        AlbumActivity album = open(AlbumActivity.class, shadowOf(comment).getNextStartedActivity()).get();
        GridView grid = album.findViewById(R.id.gridView1);
        // The album fills its grid after setup, so the test waits for a first child before ticking
        // it.
        ServerRule.await(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0).findViewById(R.id.toggle_button));
        assertTrue(((ToggleButton) grid.getChildAt(0).findViewById(R.id.toggle_button)).isChecked());
        // One photo ticked makes the button read 完成(1/9).
        assertEquals("完成(1/9)", text(album.getWindow().getDecorView(), R.id.ok_button));
        click(album.findViewById(R.id.ok_button));
        assertTrue(album.isFinishing());
        // Pausing and resuming brings the comment screen back in front once the album has
        // finished. After that the grid shows two tiles.
        controller.pause().resume();
        ServerRule.await(() -> photos.getChildCount() == 2);

        click(comment.findViewById(R.id.order_pay_commit));
        // The screen finishes only after the post is answered, so the wait is on isFinishing.
        ServerRule.await(comment::isFinishing);

        List<JsonObject> comments = rule.server.table("comments");
        // The last row is taken as the new comment, so the check does not depend on how many
        // comments the table was seeded with.
        JsonObject stored = comments.get(comments.size() - 1);
        assertEquals(1206, stored.get("orderId").getAsInt());
        assertEquals(1, stored.get("userid").getAsInt());
        assertEquals("换胎很快，动平衡也做了。", stored.get("content").getAsString());
        // sheshi, liucheng, taidu, shixiao, jiage, zhiliang, nengli, liyi
        assertEquals("5,4,5,3,5,4,4,5", stored.get("pointDetail").getAsString());
        // No recommend choice was tapped, yet the row holds isRecommend 1, and the detail later
        // shows 推荐.
        assertEquals(1, stored.get("isRecommend").getAsInt());
        String img = stored.get("imgs").getAsString();
        // The path must look like /upload/<digits>/<digits>.jpg; the message shows the actual path
        // when it does not.
        assertTrue(img, img.matches("/upload/\\d+/\\d+\\.jpg"));
        byte[] served = new URL(rule.server.url() + img).openStream().readAllBytes();
        // The uploaded file is fetched back from the server. A JPEG starts with the bytes 0xFF
        // 0xD8, so the second byte shows the upload is still JPEG data.
        assertEquals(0xd8, served[1] & 0xff);
        // Posting moves order 1206 from state 4, which the last two tests see unchanged, to 5.
        assertEquals(5, row("orders", 1206).get("state").getAsInt());

        // the order now shows its comment, read-only
        ListView after = commentTab();
        // The fresh tab shows row 1 with its new label, 查看点评.
        View commented = after.getAdapter().getView(1, null, after);
        assertEquals("查看点评", text(commented, R.id.order_status));
        tap(after, 1);
        Intent toDetail = shadowOf((Activity) after.getContext()).getNextStartedActivity();
        // getBooleanExtra defaults to true here, so assertFalse proves the tab put the flag
        // explicitly as false.
        assertFalse(toDetail.getBooleanExtra(CommentDetailActivity.KEY_COMMENTDETAIL_FLAG, true));
        CommentDetailActivity detail = open(CommentDetailActivity.class, toDetail).get();
        View shown = detail.getWindow().getDecorView();
        // The detail loads its comment after setup, so the text is awaited before the other fields
        // are read.
        ServerRule.await(() -> "换胎很快，动平衡也做了。".equals(text(shown, R.id.comment_serve_1_text)));
        // The mean of the eight ratings is 35 / 8 = 4.375, shown to one place as 4.4分.
        assertEquals("4.4分", text(shown, R.id.commet_fenshu));
        assertEquals("5.0", text(shown, R.id.comment_serve_2));
        assertEquals("3.0", text(shown, R.id.comment_serve_5));
        assertEquals("推荐", text(shown, R.id.comment_serve_1_select_tip));
        // One photo was attached, so the detail's grid has one item.
        assertEquals(1, ((GridView) detail.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        // In this read-only mode the like icon has no click listener, unlike the store's detail in
        // the next test.
        assertFalse(detail.findViewById(R.id.commet_fav).hasOnClickListeners());
    }

    @Test
    public void aStoresCommentsAreSummedAndOneIsReadLikedAndUnliked() throws Exception {
        OlderSteps.login(rule, "13800000001");
        // the store that the older store list chose
        FacilitySharedPreferences.getInstance().putInt("shop_id", 1);
        // shop_id is written just above, before the screen is built.
        ShopCommentActivity shop = open(ShopCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class)).get();
        View page = shop.getWindow().getDecorView();
        ListView list = ((PullToRefreshListView) shop.findViewById(R.id.listView)).getRefreshableView();
        // 7 rows: the pull header, the five comments the summary counts, and the footer.
        ServerRule.await(() -> list.getAdapter().getCount() == 7);
        // Five comments at 80% means four of them recommend; the other summary, with no comments,
        // shows 0 and 0%.
        assertEquals("5人点评｜80%推荐", text(page, R.id.textView_shouhou_tip));
        assertEquals("4.7", text(page, R.id.textView_shouhou));
        assertEquals("0人点评｜0%推荐", text(page, R.id.textView_xiaoshou_tip));
        // newest first
        assertEquals("续保订单", text(list.getAdapter().getView(1, null, list), R.id.order_id));
        // Row 3 is the third comment from the top; the tap below sends its id, 1201.
        View maintenance = list.getAdapter().getView(3, null, list);
        assertEquals("保养流程规范，顾问提醒了下次保养的时间和里程。", text(maintenance, R.id.commet_content));
        assertEquals("4.8分", text(maintenance, R.id.commet_fenshu));
        assertEquals("皖A67***(大众朗逸 2018款)", text(maintenance, R.id.commet_dec));

        tap(list, 3);
        Intent toDetail = shadowOf(shop).getNextStartedActivity();
        // The comment id travels as KEY_COMMENTDETAIL; the 0 default would show it missing.
        assertEquals(1201, toDetail.getIntExtra(CommentDetailActivity.KEY_COMMENTDETAIL, 0));
        CommentDetailActivity detail = open(CommentDetailActivity.class, toDetail).get();
        View shown = detail.getWindow().getDecorView();
        ServerRule.await(() -> "保养订单DD202405251209".equals(text(shown, R.id.order_id)));
        // The screen shows the 12 views it read, while the server row goes on to 13 once the
        // comment has been opened.
        assertEquals("12", text(shown, R.id.commet_look_count));
        assertEquals("0", text(shown, R.id.commet_fav_count));
        ServerRule.await(() -> row("comments", 1201).get("viewNum").getAsInt() == 13);

        // The icon is set after the like state loads, so the unliked drawable is awaited before
        // the first click.
        ServerRule.await(() -> icon(detail) == R.drawable.ic_collect_n);
        click(detail.findViewById(R.id.commet_fav));
        // A like adds a commentOperates row that links comment 1201 and user 1.
        ServerRule.await(() -> rule.server.table("commentOperates").stream().anyMatch(op -> op.get("cId").getAsInt() == 1201 && op.get("userid").getAsInt() == 1));
        ServerRule.await(() -> icon(detail) == R.drawable.ic_collect_s);
        click(detail.findViewById(R.id.commet_fav));
        // After the second click, no commentOperates row for comment 1201 remains.
        ServerRule.await(() -> rule.server.table("commentOperates").stream().noneMatch(op -> op.get("cId").getAsInt() == 1201));
        ServerRule.await(() -> icon(detail) == R.drawable.ic_collect_n);
    }

    @Test
    public void withoutATokenNothingIsPostedAndLikingAsksToLogIn() throws Exception {
        // This test does not log in, so no token is stored for the screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra(CommentActivity.KEY_ORDER, 1206);
        // Built directly, without open(), since no screen started it.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        stars(comment, R.id.comment_serve_2_ratingbar, 5);
        click(comment.findViewById(R.id.order_pay_commit));
        // Lets any request the click might have sent complete before the server's count is read.
        ServerRule.awaitIdle();
        // answered counts the requests served for that path; 0 shows the post never reached the
        // server.
        assertEquals(0, rule.server.answered("/Car/comments/postComment.jsp"));
        assertFalse(comment.isFinishing());
        assertEquals(4, row("orders", 1206).get("state").getAsInt());

        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra(CommentDetailActivity.KEY_COMMENTDETAIL, 1).putExtra(CommentDetailActivity.KEY_COMMENTDETAIL_FLAG, true);
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, toDetail).setup().get();
        // Without a token the screen toasts that a login is needed, yet it still shows the comment
        // text.
        ServerRule.await(() -> "亲爱的登录后才可查看哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保养很快，顾问陈静讲解细致，等候区也很舒适。", text(detail.getWindow().getDecorView(), R.id.comment_serve_1_text));
        click(detail.findViewById(R.id.commet_fav));
        ServerRule.await(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed like leaves comment 1 with the two commentOperates rows it already had.
        assertEquals(2, rule.server.table("commentOperates").stream().filter(op -> op.get("cId").getAsInt() == 1).count());
    }

    @Test
    public void aCommentWithAnItemLeftUnratedIsRefused() throws Exception {
        OlderSteps.login(rule, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra(CommentActivity.KEY_ORDER, 1206);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        int[] bars = {R.id.comment_serve_2_ratingbar, R.id.comment_serve_3_ratingbar, R.id.comment_serve_4_ratingbar,
                R.id.comment_serve_5_ratingbar, R.id.comment_serve_6_ratingbar, R.id.comment_serve_7_ratingbar,
                R.id.comment_server_1_ratingbar};
        // Seven bars at 4 stars each; comment_server_2_ratingbar, the eighth bar rated in the
        // first test, is left untouched.
        for (int bar : bars) stars(comment, bar, 4);
        click(comment.findViewById(R.id.order_pay_commit));
        // The refusal is a toast reading error; the screen stays open and order 1206 keeps state
        // 4.
        ServerRule.await(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        assertEquals(4, row("orders", 1206).get("state").getAsInt());
    }
}
