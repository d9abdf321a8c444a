/*
 * Shows one car-purchase package as a list of items, with the summed price of the selected items
 * and that sum minus the package's discount, both written to text views. The package and an
 * editable flag come in through the arguments. onCreate reads them, onCreateView binds the price
 * and list views, and onActivityCreated builds the list, so the views and the package exist before
 * any totals are drawn. When the flag is set, tapping a row toggles that item and updates the
 * running totals in place. Every change to the discounted total is written back into the shared
 * package object with setTaocanPrice.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;

import java.text.DecimalFormat;

/**
 * Lint's ValidFragment check is suppressed because the package data and flag come in through this
 * constructor; they are kept in the arguments, from which a page that the framework re-creates
 * through the no-argument constructor reads them back.
 */
@SuppressLint("ValidFragment")
public class CarBuyTaoCanFragment extends Fragment implements BaseFragmentPagerAdapter.UpdateAble {

	private static final String KEY_ITEM = "item";
	private static final String KEY_FLAG = "flag";

	private QuickAdapter<CarBuyTaoCanItem> mAdapter;
	private PullToRefreshListView mListView;
	private Activity context;

	private TextView textTip;
	private TextView textPrice;
	private TextView textYouhuiPrice;
	/**
	 * Running sum of the prices of the selected items; row clicks change it by one item's price
	 * instead of summing the list again.
	 */
	private double totalPrice;
	/**
	 * totalPrice minus the package discount, or equal to totalPrice when a click finds the
	 * discount does not apply.
	 */
	private double totalYouhuiPrice;
	/**
	 * Shared, mutable package: row clicks change its items' selection, its discount flag and its
	 * package price.
	 */
	private CarBuyTaoCanInfo mItem = null;
	/**
	 * Always prints two decimals with at least one integer digit, e.g. 2.5 becomes "2.50".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	/**
	 * When true, rows other than id -2 can be toggled by tapping; when false, the list is
	 * read-only.
	 */
	private boolean mFlag = false;

	public CarBuyTaoCanFragment() {
		this(null, false);
	}

	public CarBuyTaoCanFragment(CarBuyTaoCanInfo item, boolean flag) {
		mItem = item;
		mFlag = flag;
		Bundle args = new Bundle();
		args.putParcelable(KEY_ITEM, item);
		args.putBoolean(KEY_FLAG, flag);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are read back from the arguments, so they hold whichever way the fragment
		// was constructed.
		mItem = getArguments().getParcelable(KEY_ITEM);
		mFlag = getArguments().getBoolean(KEY_FLAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_taocan, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		textTip = (TextView) view.findViewById(R.id.taocan_explain);
		textYouhuiPrice = (TextView) view.findViewById(R.id.current_price_youhui);
		textPrice = (TextView) view.findViewById(R.id.current_price);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before initTaoCanView, because the adapter is built with it.
		context = this.getActivity();
		initTaoCanView();
	}

	private void initTaoCanView() {
		// Reset before summing so a second run does not add onto the previous total.
		totalPrice = 0;
		for (CarBuyTaoCanItem item : mItem.getList()) {
			if (item.isSelected()) {
				totalPrice += item.getItemPrice();
			}
		}
		if (mItem.getComment() != null) {
			textTip.setText(mItem.getComment());
		}
		// At first display the discount is subtracted without checking the package's discount
		// flag; only row clicks consult that flag.
		totalYouhuiPrice = totalPrice - mItem.getYouHui();
		mItem.setTaocanPrice(totalYouhuiPrice);
		// Strictly above 10000 the value is shown in units of 10000 with the 万 suffix, e.g. 25000
		// gives "￥2.50万". At or below 10000 it is cut to an int, e.g. 9800.7 gives "￥9800" and
		// 10000 gives "￥10000".
		if (totalPrice > 10000) {
			textPrice.setText("￥"
					+ df.format(totalPrice / 10000)
					+ "万");
		} else {
			textPrice.setText("￥" + (int)totalPrice);
		}
		if (totalYouhuiPrice > 10000) {
			textYouhuiPrice.setText("￥"
					+ df.format(totalYouhuiPrice / 10000)
					+ "万");
		} else {
			textYouhuiPrice.setText("￥" + (int)totalYouhuiPrice);
		}

		// Binds each row: blue text for selected items and light gray for unselected ones, the
		// item name, and either a current-versus-original price pair or a single price.
		mAdapter = new QuickAdapter<CarBuyTaoCanItem>(context,
				R.layout.list_item_taocan) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final CarBuyTaoCanItem carBuyTaoCanItem) {
				final RelativeLayout programItem = (RelativeLayout) helper
						.getView(R.id.item_program);
				final RelativeLayout itemPriceL = (RelativeLayout) helper
						.getView(R.id.price_l);
				final CheckBox check = (CheckBox) helper
						.getView(R.id.item_cb);
				final TextView price = (TextView) helper
						.getView(R.id.price);
				final TextView priceOri = (TextView) helper
						.getView(R.id.price_ori);
				final TextView priceOnly = (TextView) helper
						.getView(R.id.price_only);
				final TextView name = (TextView) helper.getView(R.id.name);
				if (carBuyTaoCanItem.isSelected()) {
					check.setChecked(true);
					priceOri.setTextColor(getResources().getColor(
							R.color.text_color_blue));
					price.setTextColor(getResources().getColor(
							R.color.text_color_blue));
					priceOnly.setTextColor(getResources().getColor(
							R.color.text_color_blue));
					name.setTextColor(getResources().getColor(
							R.color.text_color_gray));
				} else {
					check.setChecked(false);
					priceOri.setTextColor(getResources().getColor(
							R.color.text_color_gray_light));
					price.setTextColor(getResources().getColor(
							R.color.text_color_gray_light));
					priceOnly.setTextColor(getResources().getColor(
							R.color.text_color_gray_light));
					name.setTextColor(getResources().getColor(
							R.color.text_color_gray_light));
				}
				// A non-empty catalog is prefixed to the name with a full-width colon.
				if (carBuyTaoCanItem.getCatlog() != null && carBuyTaoCanItem.getCatlog().length() > 0) {
					name.setText(carBuyTaoCanItem.getCatlog() + "："
							+ carBuyTaoCanItem.getName());
				} else {
					name.setText(carBuyTaoCanItem.getName());
				}
				// Items with id -2 are fixed and show only one price
				if (carBuyTaoCanItem.getItemPriceOri() > 0 && carBuyTaoCanItem.getId()!=-2
						&& carBuyTaoCanItem.getItemPrice() < carBuyTaoCanItem
								.getItemPriceOri()) {
					// Two-price layout, used only when a positive original price is above the
					// current one. For example, current 8000 and original 9000 show "￥8000" next
					// to a struck-through "￥9000".
					itemPriceL.setVisibility(View.VISIBLE);
					priceOnly.setVisibility(View.GONE);
					priceOri.setVisibility(View.VISIBLE);
					if (carBuyTaoCanItem.getItemPrice() > 10000) {
						price.setText("￥"
								+ df.format(carBuyTaoCanItem.getItemPrice() / 10000)
								+ "万");
					} else {
						price.setText("￥" + (int)carBuyTaoCanItem.getItemPrice());
					}
					if (carBuyTaoCanItem.getItemPriceOri() > 10000) {
						priceOri.setText("￥"
								+ df.format(carBuyTaoCanItem.getItemPriceOri() / 10000)
								+ "万");
					} else {
						priceOri.setText("￥" + (int)carBuyTaoCanItem.getItemPriceOri());
					}
					// setFlags replaces all paint flags with anti-aliasing plus strike-through.
					priceOri.getPaint().setAntiAlias(true);
					priceOri.getPaint()
							.setFlags(
									Paint.ANTI_ALIAS_FLAG
											| Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					itemPriceL.setVisibility(View.GONE);
					priceOnly.setVisibility(View.VISIBLE);
					if (carBuyTaoCanItem.getItemPrice() > 10000) {
						priceOnly.setText("￥"
								+ df.format(carBuyTaoCanItem.getItemPrice() / 10000)
								+ "万");
					} else {
						priceOnly.setText("￥" + (int)carBuyTaoCanItem.getItemPrice());
					}
				}
				// The checkbox only mirrors state: the row click is the sole way to toggle it,
				// which keeps it in step with the item's selected flag.
				check.setClickable(false);
				check.setEnabled(false);
				if (mFlag && carBuyTaoCanItem.getId()!=-2) {
					programItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// v is the row the listener was attached to, so its children are
							// looked up from it.
							RelativeLayout parent = (RelativeLayout) v;
							if (parent != null) {
								final CheckBox check = (CheckBox) parent.findViewById(R.id.item_cb);
								final TextView name = (TextView) parent.findViewById(R.id.name);
								final TextView price = (TextView) parent.findViewById(R.id.price);
								final TextView priceOri = (TextView) parent.findViewById(R.id.price_ori);
								final TextView priceOnly = (TextView) parent.findViewById(R.id.price_only);
								// The new checkbox state goes into the model, and the discount
								// flag is recomputed before the totals, because that flag decides
								// whether the discount is subtracted. Example: discount 500 and a
								// new total of 3000 give 2500 if every discount-relevant item is
								// selected, otherwise 3000.
								check.setChecked(!check.isChecked());
								carBuyTaoCanItem.setSelected(check.isChecked());
								setYouhuiFlag();
								if (check.isChecked()) {
									totalPrice += carBuyTaoCanItem.getItemPrice();
									if (mItem.isYouhuiFlag()) {
										totalYouhuiPrice = totalPrice - mItem.getYouHui();
									} else {
										totalYouhuiPrice = totalPrice;
									}
									priceOri.setTextColor(getResources().getColor(
											R.color.text_color_blue));
									price.setTextColor(getResources().getColor(
											R.color.text_color_blue));
									priceOnly.setTextColor(getResources().getColor(
											R.color.text_color_blue));
									name.setTextColor(getResources().getColor(
											R.color.text_color_gray));
								} else {
									// Deselecting subtracts the same price that selecting added,
									// so totalPrice stays equal to the sum of the selected items.
									totalPrice -= carBuyTaoCanItem.getItemPrice();
									if (mItem.isYouhuiFlag()) {
										totalYouhuiPrice = totalPrice - mItem.getYouHui();
									} else {
										totalYouhuiPrice = totalPrice;
									}
									priceOri.setTextColor(getResources().getColor(
											R.color.text_color_gray_light));
									price.setTextColor(getResources().getColor(
											R.color.text_color_gray_light));
									name.setTextColor(getResources().getColor(
											R.color.text_color_gray_light));
									priceOnly.setTextColor(getResources().getColor(
											R.color.text_color_gray_light));
								}
								if (totalPrice > 10000) {
									textPrice.setText("￥"
											+ df.format(totalPrice / 10000)
											+ "万");
								} else {
									textPrice.setText("￥" + (int)totalPrice);
								}
								if (totalYouhuiPrice > 10000) {
									textYouhuiPrice.setText("￥"
											+ df.format(totalYouhuiPrice / 10000)
											+ "万");
								} else {
									textYouhuiPrice.setText("￥" + (int)totalYouhuiPrice);
								}
								// Keeps the package's price equal to the discounted total shown on
								// screen.
								mItem.setTaocanPrice(totalYouhuiPrice);
							}
						}
					});
				} else {
					// Clears any listener left on this row view from an earlier binding, so a
					// read-only or id -2 item cannot be toggled.
					programItem.setOnClickListener(null);
				}
			}
		};
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh is turned off; the list only shows the package's own items.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Must run after mAdapter is assigned just above.
		getTaoCanList();
	}

	/**
	 * Ends false if any discount-relevant item is unselected, and true if the list is non-empty
	 * and all such items are selected; an empty list leaves the flag unchanged. Example: A
	 * (relevant, selected) sets true, B (not relevant) keeps true, and C (relevant, unselected)
	 * sets false and stops the loop.
	 */
	private void setYouhuiFlag() {
		for(CarBuyTaoCanItem item : mItem.getList()) {
			if (item.isYouhuiInclude()) {
				if (!item.isSelected()) {
					mItem.setYouhuiFlag(false);
					break;
				}
			}
			if (!mItem.isYouhuiFlag()) {
				mItem.setYouhuiFlag(true);
			}
		}
	}
	
	private void getTaoCanList() {
		// Clearing first means repeated calls show the package's items once instead of appending
		// duplicates.
		mAdapter.clear();
		mAdapter.addAll(mItem.getList());
	}

	@Override
	public void update() {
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
}
