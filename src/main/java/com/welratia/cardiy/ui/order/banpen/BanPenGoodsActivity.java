/*
 * Lets the user pick body paint jobs for a car and keeps a running cart with totals and savings.
 * initData sets up the two adapters and, when the logged-in user has a default car,
 * queryBanPenList posts car, store and user fields to the server. The returned Paint list is split
 * into groups by paint type, with one tag view per group in llGroup, and the tapped group's items
 * are shown in listView. Every selection change comes back through onItemChange, which redraws the
 * car overlay images, tag counts, totals and cart rows. Picking another car through the event bus
 * clears everything and reloads, and submit passes the car as JSON plus the full list to
 * BanPenDescActivity.
 */
package com.welratia.cardiy.ui.order.banpen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.banpen.BanpenAdapter;
import com.welratia.cardiy.adapter.banpen.GwcBanpenGoodsAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Paint;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.PaintList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.gouwuche.GouWuCheLayout;
import com.welratia.cardiy.view.gouwuche.MaxHeightListView;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择喷漆项目
 */

public class BanPenGoodsActivity extends BaseActivity implements OnItemChangeListener, GwcBanpenGoodsAdapter.GwcGoodsListener, BanpenAdapter.OnSelectWhole {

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
    @BindView(R.id.gwc_background)
    View gwcBackground;
    @BindView(R.id.gwc_desc)
    MaxHeightListView gwcDesc;
    @BindView(R.id.dragLayout)
    GouWuCheLayout dragLayout;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.ll_my_car_type)
    LinearLayout llMyCarType;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.rl_car_image)
    RelativeLayout rlCarImage;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.iv_desc)
    ImageView ivDesc;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_gwc)
    ImageView ivGwc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_price_save)
    TextView tvPriceSave;

    /**
     * Shows only the items of the group at selectTagPosition and reports selection changes back
     * through onItemChange and onSelectWhole.
     */
    private BanpenAdapter adapter;

    /**
     * Items of goodsList bucketed by getPaintType in first-seen order; index i matches child i of
     * llGroup, which resetTagNum and the tag click handlers rely on.
     */
    private List<List<Paint>> groupList = new ArrayList<>();
    /**
     * Full server result; the same Paint objects sit in groupList, so select flags set through the
     * adapter are seen when onItemChange loops over this list.
     */
    private List<Paint> goodsList;
    private GwcBanpenGoodsAdapter gwcGoodsAdapter;

    private UserCar userCar;
    /**
     * Index into groupList and llGroup of the shown group; set back to 0 only when the car
     * changes.
     */
    private int selectTagPosition;
    /**
     * Index in goodsList of the item named "整车喷漆", or -1 when the last response had none.
     */
    private int wholePosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banpen_goods;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivGwc.setOnClickListener(this);
        llMyCarType.setOnClickListener(this);
        // adapter is created in initData, so these two calls need initData to have run first.
        adapter.setOnItemChangeListener(this);
        adapter.setWholeListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("钣金喷漆");
        adapter = new BanpenAdapter(mContext);
        listView.setAdapter(adapter);
        gwcGoodsAdapter = new GwcBanpenGoodsAdapter(mContext);
        gwcGoodsAdapter.setListener(this);
        gwcDesc.setAdapter(gwcGoodsAdapter);
        // Without a default car nothing is queried and the screen stays empty until a car arrives
        // through onSelectUserCar.
        if (AppApplication.getUserInfo() != null && AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            tvCarType.setText(userCar.getCarCode());
            queryBanPenList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_my_car_type:
                // Drops rapid repeat taps so only one car list screen opens.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_gwc:
                // Toggles the cart panel between its collapsed and expanded states.
                if (dragLayout.isBottom()) {
                    dragLayout.maximize();
                } else {
                    dragLayout.minimize();
                }
                break;
            case R.id.tv_submit:
                if (Utils.isFastClick()) {
                    return;
                }
                // onItemChange always appends a work-hours row and adds discount rows only for
                // selected items, so a cart of one row or less means no body part is chosen.
                if (gwcGoodsAdapter == null || gwcGoodsAdapter.getCount() <= 1) {
                    showToast("请至少选择一个车身部位");
                    return;
                }
                Intent desIntent = new Intent(mContext, BanPenDescActivity.class);
                desIntent.putExtra("userCar", new Gson().toJson(userCar));
                // The whole list, selected or not, is sent; copying into an ArrayList lets it go
                // as a Serializable extra.
                desIntent.putExtra("goodsList", new ArrayList<>(goodsList));
                startActivity(desIntent);
                break;
            default:
                break;
        }
    }

    private void queryBanPenList() {
        if (userCar == null) {
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("ctCode", userCar.getCarType().getCode());
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("carQRCode", userCar.getCarQRCode() + "");
        String code = getIntent().getStringExtra("code");
        // A missing "code" extra is sent as an empty string rather than left out.
        map.put("code", StringUtils.isEmpty(code) ? "" : code);
        map.put("phone", AppApplication.getUserInfo().getPhone());

        getDataFromServer(Request.Method.POST, "https://api.carservice.example/api2/store/paint/getlist", map, PaintList.class,
                response -> {
                    hideProgress();
                    // On a server error only the message is shown and the current lists are left
                    // as they were.
                    if (response.getError() != ResponseStatus.STATUS_OK) {
                        showToast(response.getMessage());
                        return;
                    }
                    // Reset before the scan so an index from a previous car does not survive when
                    // the new list has no whole-car item.
                    wholePosition = -1;
                    goodsList = response.getResults();
                    if (goodsList != null && goodsList.size() > 0) {
                        // Items that come back already selected get this screen's "type" extra (0
                        // if absent), which onItemChange uses to choose between the normal and
                        // metal price fields.
                        int type = getIntent().getIntExtra("type", 0);
                        for (int i = 0; i < goodsList.size(); i++) {
                            Paint paint = goodsList.get(i);
                            if (paint.isSelect()) {
                                paint.setType(type);
                            }
                            // If several items carry this name, the last one wins.
                            if (TextUtils.equals("整车喷漆", paint.getName())) {
                                wholePosition = i;
                            }
                            boolean add = false;
                            // Linear search for a group whose first item has the same paint type;
                            // types A, B, A give groups [A, A] and [B].
                            for (List<Paint> list : groupList) {
                                if (TextUtils.equals(list.get(0).getPaintType(), paint.getPaintType())) {
                                    list.add(paint);
                                    add = true;
                                    break;
                                }
                            }
                            if (!add) {
                                List<Paint> list = new ArrayList<>();
                                list.add(paint);
                                groupList.add(list);
                            }
                        }
                        // addTagView sets selectTagPosition, which the next three lines depend on.
                        addTagView();
                        adapter.setList(groupList.get(selectTagPosition));
                        llGroup.getChildAt(selectTagPosition).findViewById(R.id.tv_tag).setSelected(true);
                        Glide.with(mContext).load(groupList.get(selectTagPosition).get(0).getBackLogo()).into(ivBottom);
                        // Computes totals and cart rows for any items that arrived preselected.
                        onItemChange();
                    }
                },
                error -> hideProgress());
    }

    /**
     * Inflates one tag per group into llGroup, labels it with the group's paint type and shows a
     * count badge of selected items. For groups with counts 0, 2, 1, badges show on the second and
     * third tags and selectTagPosition becomes 1. Each tag's click handler switches the shown
     * group.
     */
    private void addTagView() {
        boolean tagChosen = false;
        for (int i = 0; i < groupList.size(); i++) {
            List<Paint> list = groupList.get(i);
            LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_banpen_tag, llGroup, false);
            TextView tvTag = view.findViewById(R.id.tv_tag);
            TextView tvNum = view.findViewById(R.id.tv_num);
            View line = view.findViewById(R.id.line);
            // The last tag has no divider after it.
            if (i == groupList.size() - 1) {
                line.setVisibility(View.GONE);
            }
            tvTag.setText(list.get(0).getPaintType());
            int num = 0;
            for (Paint paint : list) {
                if (paint.isSelect()) {
                    num++;
                }
            }
            if (num > 0) {
                // Only the first group with selected items is chosen here.
                if (!tagChosen) {
                    tagChosen = true;
                    selectTagPosition = i;
                }
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
            } else {
                tvNum.setVisibility(View.GONE);
            }
            // Copy of i so the lambda captures a fixed value for this tag.
            int index = i;
            view.setOnClickListener((v) -> {
                // Clears the highlight on the previously shown tag before moving to this one.
                llGroup.getChildAt(selectTagPosition).findViewById(R.id.tv_tag).setSelected(false);
                selectTagPosition = index;
                tvTag.setSelected(true);
                adapter.setList(groupList.get(selectTagPosition));
                Glide.with(mContext).load(groupList.get(selectTagPosition).get(0).getBackLogo()).into(ivBottom);
                // Only the overlay images change on a tag switch; selections and therefore totals
                // stay the same.
                setImage();
            });
            llGroup.addView(view);
        }
    }

    /**
     * Rebuilds totals and cart rows from every selected item in goodsList. Type 0 items use price,
     * oldPrice and workHours, others use the metal fields; the chosen price becomes discountPrice
     * unless diff is 2. Savings from diff 0 items count as the special discount, all others as the
     * flash-sale discount. Example: two type 0 items at price 100, oldPrice 120, hours 30 and
     * price 200, oldPrice 200, hours 50 give 300 + 80 = 380 shown and 20 saved.
     */
    @Override
    public void onItemChange() {
        setImage();
        resetTagNum();
        List<Paint> list = new ArrayList<>();
        double totalGoodsPrice = 0;
        double totalWorkPrice = 0;
        double savePrice = 0;
        int num = 0;
        double yhjSave = 0;
        double specialSave = 0;
        for (Paint paint : goodsList) {
            if (paint.isSelect()) {
                list.add(paint);
                num++;
                double savePrice1 = 0;
                double workPrice = 0;
                if (paint.getType() == 0) {
                    if (paint.getDiff() != 2) {
                        paint.setDiscountPrice(paint.getPrice());
                    }
                    totalGoodsPrice += paint.getPrice();
                    savePrice1 = paint.getOldPrice() - paint.getPrice();
                    workPrice = paint.getWorkHours();
                } else {
                    if (paint.getDiff() != 2) {
                        paint.setDiscountPrice(paint.getMetalPrice());
                    }
                    totalGoodsPrice += paint.getMetalPrice();
                    savePrice1 = paint.getMetalOldPrice() - paint.getMetalPrice();
                    workPrice = paint.getMetalWorkHours();
                }
                totalWorkPrice += workPrice;
                savePrice += savePrice1;
                if (paint.getDiff() == 0) {
                    specialSave += savePrice1;
                } else {
                    yhjSave += savePrice1;
                }
            }
        }
        tvTotalPrice.setText(StringUtils.formatRMB2D(totalGoodsPrice + totalWorkPrice));
        // The savings line is cleared rather than showing zero.
        if (savePrice > 0) {
            tvPriceSave.setText(String.format(getString(R.string.save_price), StringUtils.formatRMB2D(savePrice)));
        } else {
            tvPriceSave.setText("");
        }
        // This is the field bound to the bottom cart badge, not a tag view's local tv_num.
        tvNum.setText(num + "");

        // Work hours appear as one summed cart row, rounded to two decimals; discount rows carry
        // negative amounts and are added only when positive.
        Paint paint = new Paint();
        paint.setName("工时");
        paint.setPrice(Utils.setDecimal(totalWorkPrice, 2));
        list.add(paint);
        if (specialSave > 0) {
            list.add(new Paint("特价优惠", -specialSave));
        }
        if (yhjSave > 0) {
            list.add(new Paint("秒杀优惠", -yhjSave));
        }
        gwcGoodsAdapter.setList(list);
    }

    /**
     * Recounts selected items per group with the same rule as addTagView, without changing which
     * tag is shown; needs llGroup to hold one child per group in the same order.
     */
    private void resetTagNum(){
        for (int i = 0; i < groupList.size(); i++) {
            TextView tvNum = llGroup.getChildAt(i).findViewById(R.id.tv_num);
            int num = 0;
            for (Paint paint : groupList.get(i)) {
                if (paint.isSelect()) {
                    num++;
                }
            }
            if (num > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
            } else {
                tvNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stacks one overlay image per selected item of the shown group in rlCarImage. The empty check
     * avoids an index error before data has loaded or right after a car change.
     */
    private void setImage(){
        rlCarImage.removeAllViews();
        if (groupList.isEmpty()) return;
        for (Paint paint : groupList.get(selectTagPosition)) {
            if (paint.isSelect()) {
                ImageView img = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.view_car_banpen, rlCarImage, false);
                Glide.with(mContext).load(paint.getLogo()).into(img);
                rlCarImage.addView(img);
            }
        }
    }

    /**
     * Runs on the main thread when a UserCar is posted on the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onSelectUserCar(UserCar car) {
        // Choosing a car with the same car code is ignored, so the current selections are kept.
        if (car != null && (userCar == null || !TextUtils.equals(car.getCarCode(), userCar.getCarCode()))) {
            userCar = car;
            tvCarType.setText(car.getCarCode());
            // Cleared first because queryBanPenList appends to groupList and llGroup instead of
            // replacing them.
            groupList.clear();
            llGroup.removeAllViews();
            goodsList = new ArrayList<>();
            adapter.setList(new ArrayList<>());
            selectTagPosition = 0;
            queryBanPenList();
        }
    }

    /**
     * Called from a cart row delete; unselecting the shared Paint object also unselects it in the
     * body-part list.
     */
    @Override
    public void onGoodsDelete(Paint paint) {
        paint.setSelect(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selecting the whole-car job first clears every other selection, so it is always chosen
     * alone; turning it off clears only that item. Expects wholePosition to point at the whole-car
     * item from the last response.
     */
    @Override
    public void onSelectWhole(boolean isWhole) {
        if (isWhole) {
            for (Paint paint : goodsList) {
                paint.setSelect(false);
            }
        }
        goodsList.get(wholePosition).setSelect(isWhole);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }
}
