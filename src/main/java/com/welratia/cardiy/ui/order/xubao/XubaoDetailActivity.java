/*
 * Shows a renewal quote summary built entirely from intent extras: company name, start time, an
 * item list, a noPrice flag and a price. initData splits the items by their select flag into two
 * lists, each shown through its own InsurancePriceAdapter in the same price mode. The end date is
 * the start date plus one year, minus one day. Tapping the ll_is_show row shows or hides the
 * unselected list and swaps the arrow icon.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.insurance.InsurancePriceAdapter;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.DateUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class XubaoDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_i_name)
    TextView tvIName;
    @BindView(R.id.tv_i_time)
    TextView tvITime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.lv_select)
    ListViewForScrollView lvSelect;
    @BindView(R.id.tv_unselect_num)
    TextView tvUnselectNum;
    @BindView(R.id.iv_is_show)
    ImageView ivIsShow;
    @BindView(R.id.ll_is_show)
    LinearLayout llIsShow;
    @BindView(R.id.lv_unselect)
    ListViewForScrollView lvUnselect;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Both adapters are built with the same noPrice flag, so the selected and unselected lists
     * render prices the same way.
     */
    private InsurancePriceAdapter selectAdapter, unselectAdapter;

    private List<InsuranceDetail> selectInsuranceList = new ArrayList<>();
    private List<InsuranceDetail> unselectInsuranceList = new ArrayList<>();
    /**
     * Tracks whether lvUnselect is shown; each tap on ll_is_show flips it along with the arrow
     * icon and the list's visibility.
     */
    private boolean isShowUnselect = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xubao_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_is_show:
                // When the list is shown, a tap hides it with GONE, so it takes no space, and
                // shows the down arrow; otherwise it is made visible with the up arrow.
                if (isShowUnselect) {
                    isShowUnselect = false;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_down);
                    lvUnselect.setVisibility(View.GONE);
                } else {
                    isShowUnselect = true;
                    ivIsShow.setImageResource(R.drawable.icon_arrow_purple_top);
                    lvUnselect.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llIsShow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("续保报价");
        tvIName.setText(getIntent().getStringExtra("iName"));
        // Items are split in their original order: selected ones go to the upper list and the rest
        // to the lower one.
        for (InsuranceDetail detail : getIntent().<InsuranceDetail>getParcelableArrayListExtra("idlist")) {
            if (!detail.isSelect()) {
                unselectInsuranceList.add(detail);
            } else {
                selectInsuranceList.add(detail);
            }
        }
        // If the extra is absent, noPrice defaults to true, so the screen shows the quote as not
        // issued.
        boolean noPrice = getIntent().getBooleanExtra("noPrice", true);
        selectAdapter = new InsurancePriceAdapter(mContext, noPrice);

        selectAdapter.setList(selectInsuranceList);
        lvSelect.setAdapter(selectAdapter);

        unselectAdapter = new InsurancePriceAdapter(mContext, noPrice);

        unselectAdapter.setList(unselectInsuranceList);
        lvUnselect.setAdapter(unselectAdapter);

        try {
            // The end date is computed from the text just set, after trimming, so it depends on
            // that string matching DateUtils' expected format.
            tvITime.setText(getIntent().getStringExtra("iTimeNew"));
            // Example: a start on the 15th of a month gives an end on the 14th of the same month
            // the next year; on a ParseException the stack trace is printed and the end date stays
            // unset.
            tvEndTime.setText(DateUtils.addDay(DateUtils.addYear(tvITime.getText().toString().trim(),1), -1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The count uses the unselected list, e.g. 3 unselected items give "你还有3项DIY自选项本次未选".
        tvUnselectNum.setText("你还有" + unselectInsuranceList.size() + "项DIY自选项本次未选");

        if (noPrice) {
            tvPrice.setText("报价单未出");
        } else {
            // A missing "price" extra falls back to 0.0 before formatting.
            tvPrice.setText(StringUtils.formatRMB2D(getIntent().getDoubleExtra("price", 0.)));
        }

    }
}
