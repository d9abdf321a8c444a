/*
 * Lets the user narrow a goods item through up to three levels of tag choices, set a quantity and
 * hand the chosen Goods back to a TagSelectListener. initData shows the passed goods and posts a
 * request for the list of variants. parseData groups the results by screen content 1 into map1,
 * builds map2 from the map1 group of the current level-one tag and map3 from the map2 group of the
 * level-two tag, then fills one TagFlowLayout per level. A tap on one level rebuilds the maps
 * below it, and dealSelect then takes the first goods of the deepest group, resets the quantity
 * and redraws the header.
 */
package com.welratia.cardiy.ui.dialog;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.model.list.GoodsList;
import com.welratia.cardiy.ui.dialog.goods.StringTagAdapter;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.flexbox.interfaces.OnFlexboxSubscribeListener;
import com.welratia.cardiy.view.flexbox.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.fl_goods1)
    TagFlowLayout flGoods1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.fl_goods2)
    TagFlowLayout flGoods2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.fl_goods3)
    TagFlowLayout flGoods3;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.tv_limit_hint)
    TextView tvLimitHint;

    /**
     * Receives the final selection on submit; when it is null, submit just closes the dialog.
     */
    private TagSelectListener listener;

    /**
     * Starts as the goods passed to newInstance and is replaced by dealSelect after each tag
     * change; buyNum starts from its buy count.
     */
    private Goods selectGoods;
    private int buyNum = 1;

    private String ctCode;
    private String carQRCode;

    /**
     * Currently chosen tag at each level. hasSecond and hasThird are fixed in parseData by whether
     * the initial level-two and level-three tags are non-empty, and decide which levels are shown
     * and rebuilt.
     */
    private String selectedTag1;
    private String selectedTag2;
    private String selectedTag3;
    private boolean hasSecond;
    private boolean hasThird;

    private StringTagAdapter adapter1;
    private StringTagAdapter adapter2;
    private StringTagAdapter adapter3;

    /**
     * map1 is a HashMap, so level-one tags appear in hash order. map2 and map3 are LinkedHashMaps,
     * so their keys keep the order in which goods first showed each tag, and the first key belongs
     * to the earliest matching result.
     */
    Map<String, List<Goods>> map1 = new HashMap<>();
    Map<String, List<Goods>> map2 = new LinkedHashMap<>();
    Map<String, List<Goods>> map3 = new LinkedHashMap<>();


    public static SelectGoodsDialog newInstance(String ctCode, String carQRCode,
                                                Goods selectGoods, TagSelectListener listener) {
        SelectGoodsDialog dialog = new SelectGoodsDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.ctCode = ctCode;
        dialog.carQRCode = carQRCode;
        dialog.selectGoods = selectGoods;
        // selectGoods must be non-null here since its buy count is read at once.
        dialog.buyNum = selectGoods.getBuyNum();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_goods;
    }

    @Override
    public void bindListener() {
        btSubmit.setOnClickListener(this);
        tvLess.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.bt_submit:
                // The quantity is written into selectGoods before the callback so the listener
                // receives it; the dialog closes whether or not a listener was set.
                if (listener != null) {
                    selectGoods.setBuyNum(buyNum);
                    listener.onSelect(selectGoods);
                }
                dismiss();
                break;
            case R.id.tv_less:
                // This button never takes the quantity below 1: at 2 a tap gives 1, and at 1 it
                // returns without change. tv_more has no upper bound.
                if (buyNum == 1) {
                    return;
                }
                buyNum--;
                tvNum.setText("" + buyNum);
                break;
            case R.id.tv_more:
                buyNum++;
                tvNum.setText("" + buyNum);
                break;
        }
    }

    @Override
    public void initData() {
        // ORs the strike-through flag into the existing paint flags so the other flags stay set.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Draws the passed goods before the request, so the header is filled while the variants
        // load.
        updateUI();
        Map<String, String> map = new HashMap<>();
        map.put("ctCode", ctCode);
        map.put("sId", "" + AppApplication.getStoreId());
        map.put("type", selectGoods.getType());
        map.put("userid", "" + AppApplication.getUserId());
        map.put("carQRCode", carQRCode);
        map.put("phone", "" + AppApplication.getUserInfo().getPhone());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/goods/getNameList", map,
                GoodsList.class, new Response.Listener<GoodsList>() {
                    @Override
                    public void onResponse(GoodsList response) {
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            showToast(response.getMessage());
                        } else {
                            // An empty result list is skipped, which matters because parseData
                            // reads the first element for the level titles.
                            if (response.getResults().size() > 0) {
                                parseData(response.getResults());
                            }
                        }
                    }
                }, error -> {
                    showToast(Utils.getErrorMessage(error));
        });
    }

    private void updateUI() {
        if (!StringUtils.isEmpty(selectGoods.getLogo())) {
            ivLogo.setImageURI(Uri.parse(selectGoods.getLogo()));
        } else {
            ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }
        tvCode.setText("商品编号" + selectGoods.getCode());
        tvNum.setText(""+buyNum);
        if (selectGoods.getDiff() != 2) {
            tvPrice.setText(StringUtils.formatRMB2D(selectGoods.getDiscountPrice()));
            tvOldPrice.setText(StringUtils.formatRMB2D(selectGoods.getNowPrice()));
            tvOldPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setText(StringUtils.formatRMB2D(selectGoods.getNowPrice()));
            tvOldPrice.setVisibility(View.GONE);
        }
        // When diff is not 2, the limit hint shows the smaller of the two surplus counts; for
        // example, surplusOneNum 3 and surplusAllNum 5 give 3.
        if (selectGoods.getDiff() != 2) {
            tvLimitHint.setVisibility(View.VISIBLE);
            int num = selectGoods.getSurplusOneNum() < selectGoods.getSurplusAllNum() ?
                    selectGoods.getSurplusOneNum() : selectGoods.getSurplusAllNum();
            tvLimitHint.setText("该商品最多可享受" + num + "件活动价，超出部分按原价计算");
        } else {
            tvLimitHint.setVisibility(View.GONE);
        }
    }

    private void parseData(List<Goods> goodsList) {
        // Groups every result by its level-one tag; the put stores a newly created list and
        // re-stores an existing one unchanged.
        for (Goods goods : goodsList) {
            List<Goods> goodsList2;
            if (map1.containsKey(goods.getScreenContent1())) {
                goodsList2 = map1.get(goods.getScreenContent1());
                goodsList2.add(goods);
            } else {
                goodsList2 = new ArrayList<>();
                goodsList2.add(goods);
            }
            map1.put(goods.getScreenContent1(), goodsList2);
        }
        // Initial tags come from the goods already selected, and from the first result only when
        // selectGoods is null.
        if (selectGoods != null) {
            selectedTag1 = selectGoods.getScreenContent1();
            selectedTag2 = selectGoods.getScreenContent2();
            selectedTag3 = selectGoods.getScreenContent3();
        } else {
            selectedTag1 = goodsList.get(0).getScreenContent1();
            selectedTag2 = goodsList.get(0).getScreenContent2();
            selectedTag3 = goodsList.get(0).getScreenContent3();
        }
        hasSecond = !StringUtils.isEmpty(selectedTag2);
        hasThird = !StringUtils.isEmpty(selectedTag3);

        // Level titles are taken from the first result only.
        tvTitle1.setText(goodsList.get(0).getScreenTitle1());
        tvTitle2.setText(goodsList.get(0).getScreenTitle2());
        tvTitle3.setText(goodsList.get(0).getScreenTitle3());
        // setMap2 must run before setMap3 because map3 is built from the map2 group of
        // selectedTag2.
        setMap2();
        setMap3();
        // One selectTags list is filled with the current tag of each level in turn and handed to
        // that level's adapter.
        List<String> selectTags = new ArrayList<>();
        selectTags.add(selectedTag1);
        adapter1 = new StringTagAdapter(mContext, new ArrayList<>(map1.keySet()),
                selectTags);
        adapter1.setOnSubscribeListener(tags -> {
            // Only a change of tag does anything. Lower levels are rebuilt top-down:
            // updateViewData2 may replace selectedTag2 before setMap3 reads it, so map3 is built
            // from a tag that exists in map2.
            if (!TextUtils.equals(selectedTag1, tags.get(0))) {
                selectedTag1 = tags.get(0);
                if (hasSecond) {
                    setMap2();
                    updateViewData2();
                    if (hasThird) {
                        setMap3();
                        updateViewData3();
                    }
                }
                dealSelect();
            }
        });
        flGoods1.setAdapter(adapter1);
        // Levels two and three are made visible only when the initial tags have them, and level
        // three is considered only when level two exists.
        if (hasSecond) {
            tvTitle2.setVisibility(View.VISIBLE);
            flGoods2.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            selectTags.clear();
            selectTags.add(selectedTag2);
            adapter2 = new StringTagAdapter(mContext, new ArrayList<>(map2.keySet()), selectTags);
            adapter2.setOnSubscribeListener(new OnFlexboxSubscribeListener<String>() {
                @Override
                public void onSubscribe(List<String> tags) {
                    if (!TextUtils.equals(selectedTag2, tags.get(0))) {
                        selectedTag2 = tags.get(0);
                        if (hasThird) {
                            setMap3();
                            updateViewData3();
                        }
                        dealSelect();
                    }
                }
            });
            flGoods2.setAdapter(adapter2);
            if (hasThird) {
                tvTitle3.setVisibility(View.VISIBLE);
                flGoods3.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                selectTags.clear();
                selectTags.add(selectedTag3);
                adapter3 = new StringTagAdapter(mContext, new ArrayList<>(map3.keySet()), selectTags);
                adapter3.setOnSubscribeListener(new OnFlexboxSubscribeListener<String>() {
                    @Override
                    public void onSubscribe(List<String> tags) {
                        if (!TextUtils.equals(selectedTag3, tags.get(0))) {
                            selectedTag3 = tags.get(0);
                            dealSelect();
                        }
                    }
                });
                flGoods3.setAdapter(adapter3);
            }
        }
    }

    /**
     * Rebuilds map2 from scratch out of the goods under selectedTag1, keyed by level-two tag in
     * first-seen order.
     */
    private void setMap2() {
        map2.clear();
        List<Goods> goodsList2 = map1.get(selectedTag1);
        for (Goods goods : goodsList2) {
            List<Goods> goodsList3;
            if (map2.containsKey(goods.getScreenContent2())) {
                goodsList3 = map2.get(goods.getScreenContent2());
                goodsList3.add(goods);
            } else {
                goodsList3 = new ArrayList<>();
                goodsList3.add(goods);
            }
            map2.put(goods.getScreenContent2(), goodsList3);
        }
    }

    /**
     * Rebuilds map3 the same way from the map2 group under selectedTag2, keyed by level-three tag.
     */
    private void setMap3() {
        map3.clear();
        List<Goods> goodsList2 = map2.get(selectedTag2);
        for (Goods goods : goodsList2) {
            List<Goods> goodsList3;
            if (map3.containsKey(goods.getScreenContent3())) {
                goodsList3 = map3.get(goods.getScreenContent3());
                goodsList3.add(goods);
            } else {
                goodsList3 = new ArrayList<>();
                goodsList3.add(goods);
            }
            map3.put(goods.getScreenContent3(), goodsList3);
        }
    }

    private void updateViewData2() {
        // When the previous level-two tag is absent from the new group, the first key is chosen
        // instead. Example: if tag A offers S and M and tag B offers L and M, switching from A to
        // B keeps M but turns S into L.
        if (!map2.containsKey(selectedTag2)) {
            ArrayList<String> arrayList2 = new ArrayList(map2.keySet());
            selectedTag2 = arrayList2.get(0);
        }
        List<String> selectTags = new ArrayList<>();
        selectTags.add(selectedTag2);
        // The adapter gets the new key list and selection before notifyDataSetChanged redraws it.
        adapter2.setSource(new ArrayList<>(map2.keySet()));
        adapter2.setSelectItems(selectTags);
        adapter2.notifyDataSetChanged();
    }

    private void updateViewData3() {
        // Same fallback for level three: a tag missing from the rebuilt map3 is replaced by its
        // first key.
        if (!map3.containsKey(selectedTag3)) {
            ArrayList<String> arrayList3 = new ArrayList(map3.keySet());
            selectedTag3 = arrayList3.get(0);
        }
        List<String> selectTags = new ArrayList<>();
        selectTags.add(selectedTag3);
        adapter3.setSource(new ArrayList<>(map3.keySet()));
        adapter3.setSelectItems(selectTags);
        adapter3.notifyDataSetChanged();
    }

    private void dealSelect() {
        // Picks the first goods in the group for the chosen tag of the deepest active level; with
        // only level one, that is the first goods under selectedTag1. The quantity restarts at 1
        // for each new goods.
        if (hasSecond) {
            if (hasThird) {
                selectGoods = map3.get(selectedTag3).get(0);
            } else {
                selectGoods = map2.get(selectedTag2).get(0);
            }
        } else {
            selectGoods = map1.get(selectedTag1).get(0);
        }
        buyNum = 1;
        updateUI();
    }

    /**
     * onSelect receives selectGoods with its buy count set from buyNum.
     */
    public interface TagSelectListener {
        void onSelect(Goods goods);
    }
}
