/*
 * Shows the user's wallet as a grid of cells and sends a tap on each cell to its own screen. The
 * UserInfo and WalletInfo come in as parcelable intent extras and are read in onCreate before
 * initView runs, so the adapter can be built with the wallet. The inner adapter builds all cell
 * text once, when it is constructed: bottom labels come from one string array and top values from
 * another. When a wallet is present, its figures overwrite the first five top values. Cell
 * position 5 shows an icon instead of a top value.
 */
package com.welratia.cardiy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.view.DataGridView;

import java.text.DecimalFormat;

public class UserWalletActivity extends SwipeBackActivity {

    /**
     * Intent extra keys; a caller starting this screen puts the parcelables under these names.
     */
    public final static String KEY_USERINFO = "key-userinfo";
    public final static String KEY_WALLET = "key-wallet";
    private UserInfo mUserInfo;
    private WalletInfo mWalletInfo;

    private Button mBtnBack;
    private TextView textHeadTitle;
    private DataGridView mGridView;
    /**
     * The pattern keeps exactly one fraction digit and at least one integer digit, so 12 formats
     * as "12.0" and 0.4 as "0.4".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the field null, and the adapter then keeps its default strings.
        mUserInfo = getIntent().getParcelableExtra(KEY_USERINFO);
        mWalletInfo = getIntent().getParcelableExtra(KEY_WALLET);

        setContentView(R.layout.activity_wallet);

        initView();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.user_wallet);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }

        });

        mGridView = (DataGridView) findViewById(R.id.user_grid);
        // The wallet is handed over as it is, possibly null; the adapter copes with that.
        mGridView.setAdapter(new WalletGridAdapter(this, mWalletInfo));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the adapter's cell order. Only positions 1 and 5 pass data
                // onward: the wallet and the user info. Other positions outside 0 to 5 do nothing.
                switch (position) {
                    case 0:
                        UIHelper.showUserXianJinActivity(UserWalletActivity.this);
                        break;
                    case 1:
                        UIHelper.showUserLeiJiZheActivity(UserWalletActivity.this, mWalletInfo);
                        break;
                    case 2:
                        UIHelper.showUserDaiJinQuanActivity(UserWalletActivity.this);
                        break;
                    case 3:
                        UIHelper.showUserHongBaoActivity(UserWalletActivity.this);
                        break;
                    case 4:
                        UIHelper.showUserMeiDouActivity(UserWalletActivity.this);
                        break;
                    case 5:
                        UIHelper.showUserSettingActivity(UserWalletActivity.this, mUserInfo);
                        break;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class WalletGridAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * up_text holds the top line of each cell and below_text its label; both are indexed by
         * grid position.
         */
        private String[] up_text;
        private String[] below_text;

        public WalletGridAdapter(Context context, WalletInfo wallet) {
            this.mContext = context;
            up_text = context.getResources().getStringArray(
                    R.array.user_wallet_default);
            below_text = context.getResources().getStringArray(R.array.user_wallet);
            if (wallet != null) {
                // The int cast truncates, so a cash value of 12.9 shows as "￥12".
                up_text[0] = "￥" + (int) wallet.getCash();
                // The rate is a fraction, scaled to percent and shown with one decimal: 0.057
                // shows as "5.7%".
                up_text[1] = decimalFormat.format(wallet.getLeiJiZhe() * 100) + "%";
                up_text[2] = "￥" + (int) wallet.getDaiJinQuan();
                up_text[3] = "￥" + (int) wallet.getHongBao();
                // Concatenating with an empty string turns the count into text, for example 40
                // becomes "40".
                up_text[4] = wallet.getMeiDou() + "";
            }
        }

        @Override
        public int getCount() {
            // The label array sets the cell count, and getView reads up_text at every position
            // except 5, so up_text needs an entry for each of those positions.
            return below_text.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled view carries its holder in its tag, so findViewById runs only when a row
            // is inflated.
            HolderView holder;
            if (view == null) {
                holder = new HolderView();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.grid_item_wallet, parent, false);

                holder.liv = (ImageView) view.findViewById(R.id.liv_item);
                holder.ltv = (TextView) view.findViewById(R.id.ltv_item);
                holder.tv = (TextView) view.findViewById(R.id.tv_item);
                view.setTag(holder);
            } else {
                holder = (HolderView) view.getTag();
            }

            // Both views have their visibility set on every call, because a recycled view may come
            // from the other kind of cell and would otherwise keep the wrong one shown.
            if (position == 5) {
                holder.liv.setVisibility(View.VISIBLE);
                holder.ltv.setVisibility(View.GONE);
                holder.liv.setBackgroundResource(R.drawable.user_setting);
            } else {
                holder.liv.setVisibility(View.GONE);
                holder.ltv.setVisibility(View.VISIBLE);
                holder.ltv.setText(up_text[position]);
                holder.ltv.setTextColor(getResources().getColor(R.color.text_color_red));
            }

            holder.tv.setText(below_text[position]);
            return view;
        }

        /**
         * Caches the icon, the top text and the label of one cell.
         */
        class HolderView {
            ImageView liv;
            TextView ltv;
            TextView tv;
        }

    }
}
