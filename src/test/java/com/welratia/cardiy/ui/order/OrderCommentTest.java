/*
 * Comments on a finished tyre order with star scores, text and one photo, then likes the comment
 * and replies to it, all against the server tables that ServerRule holds. The test writes a photo
 * to the device first, so the photo picker has exactly one image to offer. After submitting, it
 * checks the stored comment row and the order's new state. It then reaches the same comment again
 * through the center tab's comment list and checks the screen built from the stored data. Last, it
 * checks that the like and the reply each land in their own table, tied to the comment's id.
 */
package com.welratia.cardiy.ui.order;

import static com.welratia.cardiy.ui.order.OrderSteps.click;
import static com.welratia.cardiy.ui.order.OrderSteps.detail;
import static com.welratia.cardiy.ui.order.OrderSteps.dialog;
import static com.welratia.cardiy.ui.order.OrderSteps.open;
import static com.welratia.cardiy.ui.order.OrderSteps.page;
import static com.welratia.cardiy.ui.order.OrderSteps.row;
import static com.welratia.cardiy.ui.order.OrderSteps.stored;
import static com.welratia.cardiy.ui.order.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ServerRule;
import com.welratia.cardiy.ui.center.CommentListActivity;
import com.welratia.cardiy.ui.dialog.AddCommentDialog;
import com.welratia.cardiy.ui.main.TabbarActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Commenting a finished order with stars, text and a photo, then the comment liked and replied to. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** A photo on the device, where the picker looks. */
    private static void takePhoto() throws Exception {
        // mkdirs is needed because the public Pictures folder may not exist yet on a fresh test
        // device.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 64 by 48 image with a filled rectangle is enough for ImageIO to write a valid JPEG
        // that the picker can list.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 24);
        ImageIO.write(image, "jpg", new File(dir, "tyre.jpg"));
    }

    /** Picks the first photo in the picker that the screen opened and hands the choice back. */
    private static void pickPhoto(Activity screen) {
        // Takes the request the add-comment screen made for a result, so the picker can be opened
        // with that same intent and its answer handed back.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        BGAPhotoPickerActivity picker = open(BGAPhotoPickerActivity.class, request.intent).get();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // The picker's views are reached by child position, with the title bar at index 0 and the
        // photo grid at index 1, so this depends on the picker's layout.
        ViewGroup page = (ViewGroup) root.getChildAt(0);
        GridView grid = (GridView) page.getChildAt(1);
        // One child in the grid is the single photo written by takePhoto.
        ServerRule.await(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Button done = (Button) ((ViewGroup) page.getChildAt(0)).getChildAt(2);
        // The done button's label counts the photos chosen out of the nine allowed, so it confirms
        // the click on the grid selected the photo.
        assertEquals("完成(1/9)", done.getText().toString());
        done.performClick();
        // Delivers the picker's result code and data to the screen, as the system would when the
        // picker finishes.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void commentWithAPhotoIsAddedThenLikedAndRepliedTo() throws Exception {
        rule.login("13800000001");
        // The camera and storage permissions are granted in advance, so the photo flow does not
        // stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takePhoto();

        // Order 1206 is paired with type 11, which OrderListTest maps to TireDetailActivity.
        OrderDetailActivity detail = detail(1206, 11);
        assertEquals("点评获美豆", text(detail, R.id.tv_cancel));
        click(detail, R.id.tv_cancel);
        AddOrderComment2Activity add = open(AddOrderComment2Activity.class, shadowOf(detail).getNextStartedActivity()).get();
        ((EditText) add.findViewById(R.id.et_content)).setText("轮胎换得快，四轮定位也做得很细。");
        // Only the fourth star of the sv_jiage row is clicked. pointDetail then stores 4 in the
        // fifth of its eight scores and leaves the other seven at 5.
        click(add.findViewById(R.id.sv_jiage).findViewById(R.id.iv_star4));
        BGASortableNinePhotoLayout photos = add.findViewById(R.id.ng_images);
        // The last child of the nine-photo layout is the add tile, so after one pick there are 2
        // children: the photo and the tile.
        click(photos.getChildAt(photos.getChildCount() - 1));
        pickPhoto(add);
        assertEquals(2, photos.getChildCount());
        click(add, R.id.bt_submit);
        // The screen finishing is taken as the sign that the submit request came back.
        ServerRule.await(add::isFinishing);

        List<JsonObject> comments = rule.server.table("comments");
        JsonObject comment = comments.get(comments.size() - 1);
        assertEquals(1206, comment.get("orderId").getAsInt());
        assertEquals("轮胎换得快，四轮定位也做得很细。", comment.get("content").getAsString());
        assertEquals("5,5,5,5,4,5,5,5", comment.get("pointDetail").getAsString());
        // The photo is stored under a numbered upload folder with a numeric file name, so only the
        // shape of the path is checked.
        assertTrue(comment.get("imgs").getAsString().matches("/upload/\\d+/\\d+\\.jpg"));
        // Once the comment is added, the order's state moves to 5.
        assertEquals(5, stored(rule, "orders", 1206).get("state").getAsInt());
        int commentId = comment.get("id").getAsInt();

        // the user's comments, from the center tab
        TabbarActivity tabs = Robolectric.buildActivity(TabbarActivity.class).setup().get();
        click(tabs, R.id.rb_center);
        click(tabs, R.id.ll_mycomment);
        CommentListActivity mine = open(CommentListActivity.class, shadowOf(tabs).getNextStartedActivity()).get();
        // Row 1 of this list page is expected to hold the order that was just commented on.
        RecyclerView commented = page(mine, 1, 2);
        assertEquals("轮胎 DD202406011206", text(row(commented, 1), R.id.tv_order_id));
        click(row(commented, 1));
        Intent toComment = shadowOf(mine).getNextStartedActivity();
        // The row opens the comment detail with the order id passed as the extra oId.
        assertEquals(1206, toComment.getIntExtra("oId", 0));
        OrderCommentDetailActivity shown = open(OrderCommentDetailActivity.class, toComment).get();
        ServerRule.await(() -> "轮胎换得快，四轮定位也做得很细。".equals(text(shown, R.id.tv_content)));
        assertEquals("4", text(shown, R.id.tv_jiage_point));
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.ll_pics)).getChildCount());
        // The comment starts with no likes, so the count after one like must read 1.
        assertEquals("0", text(shown, R.id.tv_zan_num));

        click(shown, R.id.ll_zan);
        ServerRule.await(() -> "1".equals(text(shown, R.id.tv_zan_num)));
        // The like is stored as an operation of type 0 for the comment's id and user 1.
        assertTrue(rule.server.table("commentOperates").stream().anyMatch(op ->
                op.get("cId").getAsInt() == commentId && op.get("userid").getAsInt() == 1 && op.get("type").getAsInt() == 0));

        click(shown, R.id.tv_add_comment);
        View reply = dialog(shown, AddCommentDialog.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢店长的回访！");
        // The submit is clicked directly, without the looper idle that click() performs first.
        reply.findViewById(R.id.tv_submit).performClick();
        ListView replies = shown.findViewById(R.id.list_view);
        ServerRule.await(() -> replies.getAdapter().getCount() == 1);
        // The first reply row is built from the adapter rather than read from the list's children.
        View first = replies.getAdapter().getView(0, null, replies);
        assertEquals("谢谢店长的回访！", text(first, R.id.tv_content));
        assertEquals("张伟", text(first, R.id.tv_name));
        // The newest row in commentReplies must point back to the comment through cId.
        JsonObject stored = rule.server.table("commentReplies").get(rule.server.table("commentReplies").size() - 1);
        assertEquals(commentId, stored.get("cId").getAsInt());
    }
}
