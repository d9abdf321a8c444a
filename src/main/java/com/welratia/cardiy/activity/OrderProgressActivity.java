/*
 * Shows the progress timeline of one order passed in through the launching intent. onCreate reads
 * the stored token and the order extra, then initView wires the header, and loadOrderProgress
 * fetches the progress list on the IO scheduler and handles it on the main thread. Each entry is
 * inflated into a row of the underline layout. Once a token is present, the order extra must also
 * be present, because its id is read without a check.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.Progress;
import com.welratia.cardiy.common.model.ProgressList;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.UnderLineLinearLayout;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderProgressActivity extends SwipeBackActivity {
    /**
     * Intent extra key under which callers put the OrderDetail parcelable that this screen reads
     * in onCreate.
     */
    public static final String KEY_ORDER = "key_order";

    private Button mBtnBack;
    private TextView textHeadTitle;
    private UnderLineLinearLayout mUnderLineLinearLayout;

    private String token;
    private OrderDetail mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_progress);

        // A missing token comes back as the empty string, which makes loadOrderProgress return
        // before any request or toast.
        token = FacilitySharedPreferences.getInstance().getString(
                "token", "");
        mOrder = getIntent().getParcelableExtra(KEY_ORDER);

        initView();
        loadOrderProgress();
    }

    private void initView() {
        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        textHeadTitle.setText(R.string.order_progress_title);

        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mUnderLineLinearLayout = (UnderLineLinearLayout)findViewById(R.id.underline_layout);
    }

    private void loadOrderProgress() {
        if (token == null || token.isEmpty())
            return;

        // A null manager is treated as having no connection, so the user gets a toast and no
        // request is made.
        CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
        if (retrofitManager == null) {
            Toast.makeText(OrderProgressActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        retrofitManager.getOrderProgress(token, mOrder.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProgressList>() {
                    @Override
                    public void call(ProgressList list) {
                        if (list != null) {
                            // The server list is reversed in place before rows are added, so
                            // server order [A, B, C] is appended as rows C, B, A.
                            Collections.reverse(list.getProgresses());
                            for (Progress temp : list.getProgresses()) {
                                addItem(temp.getContent(), temp.getTime());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure shows one generic toast, and rows that were already added
                        // stay on screen.
                        Toast.makeText(OrderProgressActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addItem(String action, String time) {
        // Passing the parent while not attaching lets the row's layout params be resolved against
        // the underline layout; the next lines fill it and addView attaches it.
        View child = LayoutInflater.from(this).inflate(R.layout.item_vertical, mUnderLineLinearLayout, false);
        ((TextView) child.findViewById(R.id.tx_action)).setText(action);
        ((TextView) child.findViewById(R.id.tx_action_time)).setText(time);
        mUnderLineLinearLayout.addView(child);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
