/*
 * Lists the user's private conversations from the local message database, one row per pair of
 * users, and opens a chat with the other party when a row is tapped. onCreate reads the user id,
 * creates MessageDao and the adapter, then calls loadMessage once. loadMessage fills the adapter
 * from getMergeMessage, which turns stored Message rows into MessageItems and drops later rows
 * that repeat a conversation. Both convert and the click handler compare mId with the recipient id
 * to decide which side is "the other party". Picasso image requests tagged with this activity are
 * paused during flings and onPause, resumed otherwise, and cancelled in onDestroy.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.db.entity.Message;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.MessageItem;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserMessageActivity extends SwipeBackActivity {
    private PullToRefreshListView          mListView;
    private QuickAdapter<MessageItem>      mAdapter;

    private TextView                       textHeadTitle;
    private Button                         mBtnBack;
    private MessageItem                    mMessage;
    private MessageDao                     mMessageDao;
    /**
     * Signed-in user id from the "id" preference, or -1 if none is stored. It decides whether a
     * row shows the sender or the recipient.
     */
    private int                            mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mId = FacilitySharedPreferences.getInstance().getInt("id", -1);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mMessageDao = new MessageDao(this);
        initView();
        loadMessage();
    }

    void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_message);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new QuickAdapter<MessageItem>(this, R.layout.list_item_message) {
            @Override
            protected void convert(BaseAdapterHelper helper, MessageItem item) {
                if (item != null) {
                    // When the user is the recipient the row shows the sender's icon and name;
                    // otherwise it shows the recipient's, so the row always shows the other
                    // person.
                    if (mId == item.getToId()) {
                        // Null or empty fields clear the view so a recycled row shows nothing
                        // from its previous item.
                        if (item.getFromIcon() != null && !item.getFromIcon().isEmpty()) {
                            // The stored icon value is appended to a fixed server prefix to form
                            // the image URL.
                            helper.setImageUrl(R.id.logo, "http://www.appserver.example:8080" + item.getFromIcon());
                        } else {
                            clearLogo(helper);
                        }
                        if (item.getFromName() != null && !item.getFromName().isEmpty()) {
                            helper.setText(R.id.name, item.getFromName());
                        } else {
                            helper.setText(R.id.name, "");
                        }
                    } else {
                        if (item.getToIcon() != null && !item.getToIcon().isEmpty()) {
                            helper.setImageUrl(R.id.logo, "http://www.appserver.example:8080" + item.getToIcon());
                        } else {
                            clearLogo(helper);
                        }
                        if (item.getToName() != null && !item.getToName().isEmpty()) {
                            helper.setText(R.id.name, item.getToName());
                        } else {
                            helper.setText(R.id.name, "");
                        }
                    }
                    // Each text field is reset to empty when missing, for the same reason as the
                    // icon and name above.
                    if (item.getContent() != null && !item.getContent().isEmpty()) {
                        helper.setText(R.id.content, item.getContent());
                    } else {
                        helper.setText(R.id.content, "");
                    }
                    if (item.getSendtime() != null && !item.getSendtime().isEmpty()) {
                        helper.setText(R.id.data, StringUtils.friendly_time(item.getSendtime()));
                    } else {
                        helper.setText(R.id.data, "");
                    }
                }
            }
        };
        mListView.withLoadMoreView();
        mListView.setAdapter(mAdapter);
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // There is no paging. Reaching the last row only ends the refresh state
                        // and shows the no-more-data footer.
                        mListView.onRefreshComplete();
                        mListView.setLoadMoreViewTextNoMoreData();
                    }
                });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at position 0 are ignored, and the remaining positions are resolved
                // through the list view as in the other screens.
                if (position == 0) {
                    return;
                }
                if (parent == null) {
                    return;
                }
                mMessage = (MessageItem) parent.getItemAtPosition(position);
                if (mMessage != null) {
                    CarShopWaiter waiter = new CarShopWaiter();
                    // Uses the same rule as convert, so the chat opens with the person shown on
                    // the row, with their id, name and icon copied into a CarShopWaiter.
                    if (mId == mMessage.getToId()) {
                        waiter.setId(mMessage.getFromId());
                        waiter.setRealName(mMessage.getFromName());
                        waiter.setIcon(mMessage.getFromIcon());
                    } else {
                        waiter.setId(mMessage.getToId());
                        waiter.setRealName(mMessage.getToName());
                        waiter.setIcon(mMessage.getToIcon());
                    }
                    UIHelper.showMessageChatActivity(UserMessageActivity.this, waiter);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads are paused while the list flings and resumed in any other scroll
                // state, to limit work during fast scrolling.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(UserMessageActivity.this).pauseTag(UserMessageActivity.this);
                } else {
                    Picasso.with(UserMessageActivity.this).resumeTag(UserMessageActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    /**
     * Cancelling first keeps a pending load for the row's previous item from arriving after the
     * drawable is cleared on a recycled view.
     */
    private void clearLogo(BaseAdapterHelper helper) {
        ImageView logo = (ImageView) helper.getView(R.id.logo);
        Picasso.with(this).cancelRequest(logo);
        logo.setImageDrawable(null);
    }

    private void loadMessage() {
        // Called only from onCreate. No refresh listener is set, so the list is not reloaded on
        // resume or by pulling.
        mListView.onRefreshComplete();
        List<MessageItem> messageList = getMergeMessage();
        if (messageList != null && messageList.size() > 0) {
            mListView.setLoadMoreViewTextNoMoreData();
            mAdapter.addAll(messageList);
        } else {
            mListView.setLoadMoreViewTextNoData();
        }
    }

    private List<MessageItem> getMergeMessage() {
        List<MessageItem> itemList = new ArrayList<>();
        // 读取私信
        int userId = FacilitySharedPreferences.getInstance().getInt("id", -1);
        List<Message> MessageList = mMessageDao.getMessageByUserId(userId);
        if (MessageList != null) {
            for (Message message : MessageList) {
                MessageItem item = new MessageItem();
                item.setId(message.getMessageId());
                item.setFromId(message.getFromId());
                item.setFromIcon(message.getFromIcon());
                item.setFromName(message.getFromName());
                item.setToId(message.getToId());
                item.setContent(message.getContent());
                item.setSendtime(message.getSendTime());
                item.setRead(message.isRead());
                item.setToName(message.getToName());
                item.setToIcon(message.getToIcon());
                itemList.add(item);
            }
        }
        // 合并信息
        for (int i = 0; i < itemList.size() - 1; i++) {
            // j counts down from the end, so removing index j never shifts a row that has not yet
            // been compared against i.
            for (int j = itemList.size() - 1; j > i; j--) {
                if ((itemList.get(j).getFromId() == itemList.get(i).getFromId() && itemList.get(j)
                        .getToId() == itemList.get(i).getToId())
                        || (itemList.get(j).getFromId() == itemList.get(i).getToId() && itemList
                                .get(j).getToId() == itemList.get(i).getFromId())) {
                    itemList.remove(j);
                }
            }
        }
        return itemList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes image requests that onPause or a fling paused.
        Picasso.with(this).resumeTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses this activity's image requests while the screen is not in front.
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any requests still tagged with this activity so none complete after it is
        // destroyed.
        Picasso.with(this).cancelTag(this);
    }

}
