/*
 * Shows a screen where a six-cell icon grid picks which one of five tables is visible. onCreate
 * reads a stored token, builds the views through initView, then reads a UserInfo passed in the
 * launching Intent. The inner GridAdapter fills the cells from a fixed drawable list paired with a
 * string-array resource. The grid's click listener maps each cell position to a single table. When
 * the screen opens, only the zhekou table is visible.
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.DataGridView;

public class LexiangActivity extends SwipeBackActivity {
    private Button mBtnBack;
    private TextView textHeadTitle;
    private DataGridView mGridView;
    private String token;
    private TableLayout zhekouTable;
    private TableLayout meidouTable;
    private TableLayout chongzhiTable;
    private TableLayout hongbaoTable;
    private TableLayout fanxianTable;

    /**
     * Intent extra key for the UserInfo parcelable; getParcelableExtra returns null when the
     * launching Intent lacks it, so mUserInfo may be null.
     */
    public static final String KEY_USERINFO="key-userinfo";
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexiang);
        // Falls back to an empty string when no token has been stored.
        token = FacilitySharedPreferences.getInstance()
                .getString("token", "");
        initView();


        mUserInfo=getIntent().getParcelableExtra(KEY_USERINFO);
        if(mUserInfo!=null){

        }
    }

    /**
     * The click listener below reads the five table fields, which are assigned only further down
     * in this method. That works because grid clicks can only arrive after initView has returned,
     * by which time every table lookup has run.
     */
    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.home_huiyuan);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGridView = (DataGridView) findViewById(R.id.lexiang_grid);
        mGridView.setAdapter(new GridAdapter(this));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Cases follow the drawable order in GridAdapter.imgs: 0 zhekou, 1 chongzhi, 2
                // hongbao, 3 meidou, 4 fanxian. Reordering the icons means reordering these cases
                // too. Position 5, the last cell, hides all five tables.
                switch (position) {
                    case 0:
                        zhekouTable.setVisibility(View.VISIBLE);
                        meidouTable.setVisibility(View.GONE);
                        chongzhiTable.setVisibility(View.GONE);
                        hongbaoTable.setVisibility(View.GONE);
                        fanxianTable.setVisibility(View.GONE);
                        break;
                    case 1:
                        zhekouTable.setVisibility(View.GONE);
                        meidouTable.setVisibility(View.GONE);
                        chongzhiTable.setVisibility(View.VISIBLE);
                        hongbaoTable.setVisibility(View.GONE);
                        fanxianTable.setVisibility(View.GONE);
                        break;
                    case 2:
                        zhekouTable.setVisibility(View.GONE);
                        meidouTable.setVisibility(View.GONE);
                        chongzhiTable.setVisibility(View.GONE);
                        hongbaoTable.setVisibility(View.VISIBLE);
                        fanxianTable.setVisibility(View.GONE);
                        break;
                    case 3:
                        zhekouTable.setVisibility(View.GONE);
                        meidouTable.setVisibility(View.VISIBLE);
                        chongzhiTable.setVisibility(View.GONE);
                        hongbaoTable.setVisibility(View.GONE);
                        fanxianTable.setVisibility(View.GONE);
                        break;
                    case 4:
                        zhekouTable.setVisibility(View.GONE);
                        meidouTable.setVisibility(View.GONE);
                        chongzhiTable.setVisibility(View.GONE);
                        hongbaoTable.setVisibility(View.GONE);
                        fanxianTable.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        zhekouTable.setVisibility(View.GONE);
                        meidouTable.setVisibility(View.GONE);
                        chongzhiTable.setVisibility(View.GONE);
                        hongbaoTable.setVisibility(View.GONE);
                        fanxianTable.setVisibility(View.GONE);
                        break;
                }
            }
        });

        zhekouTable= (TableLayout) findViewById(R.id.zhekou_table);
        meidouTable= (TableLayout) findViewById(R.id.meidou_table);
        chongzhiTable= (TableLayout) findViewById(R.id.chongzhi_table);
        hongbaoTable= (TableLayout) findViewById(R.id.hongbao_table);
        fanxianTable= (TableLayout) findViewById(R.id.fanxian_table);
        // Opening state is the same as tapping cell 0.
        zhekouTable.setVisibility(View.VISIBLE);
        meidouTable.setVisibility(View.GONE);
        chongzhiTable.setVisibility(View.GONE);
        hongbaoTable.setVisibility(View.GONE);
        fanxianTable.setVisibility(View.GONE);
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

    /**
     * Adapter for the fixed six-cell grid; cell i shows imgs[i] with the i-th entry of the
     * lexiang_title string array.
     */
    private class GridAdapter extends BaseAdapter {

        private String[] img_text;

        /**
         * Index order here fixes both the icon shown and the table selected by the click switch
         * for that position.
         */
        private int[] imgs = {R.drawable.vip_ic_zhekou,
                R.drawable.vip_ic_chongzhi, R.drawable.vip_ic_hongbao,
                R.drawable.vip_ic_meidou, R.drawable.vip_ic_fanxian,
                R.drawable.vip_ic_more};
        private Context mContext;


        public GridAdapter(Context context) {
            mContext = context;
            img_text = mContext.getResources()
                    .getStringArray(R.array.lexiang_title);
        }

        @Override
        public int getCount() {
            // Hard-coded to 6, the length of imgs; imgs[position] stays in bounds only while these
            // two agree.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // Cells carry no data objects, so the position serves as both item and id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            // A null convertView means a fresh cell: inflate it and cache its two child views in a
            // holder. Otherwise reuse the holder stored in the recycled view's tag.
            if (convertView == null) {

                holder = new HolderView();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.grid_item_user, parent, false);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // Guards against a string array with fewer than six entries. Such a cell keeps
            // whatever the inflated or recycled view already shows.
            if (position < img_text.length) {
                holder.iv.setBackgroundResource(imgs[position]);
                holder.tv.setText(img_text[position]);
            }

            return convertView;
        }

        /**
         * Stored as the cell's tag so that recycled cells skip findViewById.
         */
        class HolderView {
            ImageView iv;
            TextView tv;
        }
    }
}
