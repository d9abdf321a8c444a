/*
 * Main screen with four tab containers, each holding its own fragment; a radio group switches tabs
 * by toggling container visibility instead of replacing fragments. On creation, users who are not
 * logged in are sent to LoginActivity; otherwise the launch intent's extras go to
 * PlayloadDelegate, and so do those of any later intent from onNewIntent. EventBus subscribers let
 * other screens switch tabs or forward a store change to the home fragment. Back press needs two
 * presses within two seconds to exit; the second stops LocationService and finishes all
 * activities.
 */
package com.welratia.cardiy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.event.ChangeToArticleListEvent;
import com.welratia.cardiy.model.event.ChangeToKefuListEvent;
import com.welratia.cardiy.model.event.StoreChangeEvent;
import com.welratia.cardiy.service.LocationService;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.article.ArticleListFragment;
import com.welratia.cardiy.ui.center.CenterFragment;
import com.welratia.cardiy.ui.kefu.KefuFragment;
import com.welratia.cardiy.utils.PlayloadDelegate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabbarActivity extends BaseActivity {

    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.main_ll_1)
    LinearLayout mainLl1;
    @BindView(R.id.main_ll_2)
    LinearLayout mainLl2;
    @BindView(R.id.main_ll_3)
    LinearLayout mainLl3;
    @BindView(R.id.main_ll_4)
    LinearLayout mainLl4;
    @BindView(R.id.rb_home_page)
    RadioButton rbHomePage;
    @BindView(R.id.rb_near)
    RadioButton rbNear;
    @BindView(R.id.rb_recommend)
    RadioButton rbRecommend;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rg_menu)
    RadioGroup rgMenu;
    /**
     * Assigned in initData and then used to find or add the four tab fragments.
     */
    FragmentManager manager = null;
    MainFragment mainFragment;
    ArticleListFragment articleListFragment;
    KefuFragment kefuFragment;
    CenterFragment centerFragment;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because any current time minus 0 exceeds 2000.
     */
    private long lastBackTime = 0;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the logged-out branch the intent's extras are never handed to PlayloadDelegate.
        if (AppApplication.isLogin()) {
            dealPushResponse(getIntent());
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
        dealPushResponse(intent);
    }

    private void dealPushResponse(Intent intent) {
        Log.w(TAG, "dealPushResponse: ");
        // getExtras returns null when the intent has no extras, and that null bundle is passed on
        // to PlayloadDelegate unchanged.
        if (intent != null) {
            Log.w(TAG, "dealPushResponse: intent" + intent.getExtras());
            Bundle bundle = intent.getExtras();
            new PlayloadDelegate().playload(this, bundle);
        }
    }


    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void bindListener() {
        // Fragments stay added while their containers are hidden or shown, so each tab's fragment
        // and its views persist across tab switches.
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The argument is the id of the newly checked button, and each known id leaves
                // exactly one container VISIBLE. Any other id leaves visibility as it was.
                switch (i) {
                    case R.id.rb_home_page:
                        mainLl1.setVisibility(View.VISIBLE);
                        mainLl2.setVisibility(View.GONE);
                        mainLl3.setVisibility(View.GONE);
                        mainLl4.setVisibility(View.GONE);
                        break;
                    case R.id.rb_near:
                        mainLl1.setVisibility(View.GONE);
                        mainLl2.setVisibility(View.VISIBLE);
                        mainLl3.setVisibility(View.GONE);
                        mainLl4.setVisibility(View.GONE);
                        break;
                    case R.id.rb_recommend:
                        mainLl1.setVisibility(View.GONE);
                        mainLl2.setVisibility(View.GONE);
                        mainLl3.setVisibility(View.VISIBLE);
                        mainLl4.setVisibility(View.GONE);
                        break;
                    case R.id.rb_center:
                        mainLl1.setVisibility(View.GONE);
                        mainLl2.setVisibility(View.GONE);
                        mainLl3.setVisibility(View.GONE);
                        mainLl4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * All four fragments are added up front, each in a separate transaction, unless already
     * restored from saved state, in which case they are reused. Only the first
     * container starts visible; the others start INVISIBLE until their tab is checked.
     */
    @Override
    public void initData() {
        mainLl1.setVisibility(View.VISIBLE);
        manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold a fragment in
        // this container, so a new one is added only when none is found.
        mainFragment = (MainFragment) manager.findFragmentById(R.id.main_ll_1);
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.main_ll_1, mainFragment);
            // commit schedules the transaction rather than running it at once, so the fragment is
            // attached later on the main thread.
            transaction.commit();
        }

        // Containers 2 to 4 start INVISIBLE here, but the tab listener later hides them with GONE.
        mainLl2.setVisibility(View.INVISIBLE);
        articleListFragment = (ArticleListFragment) manager.findFragmentById(R.id.main_ll_2);
        if (articleListFragment == null) {
            articleListFragment = new ArticleListFragment();
            FragmentTransaction transaction2 = manager.beginTransaction();
            transaction2.add(R.id.main_ll_2, articleListFragment);
            transaction2.commit();
        }

        mainLl3.setVisibility(View.INVISIBLE);
        kefuFragment = (KefuFragment) manager.findFragmentById(R.id.main_ll_3);
        if (kefuFragment == null) {
            kefuFragment = new KefuFragment();
            FragmentTransaction transaction4 = manager.beginTransaction();
            transaction4.add(R.id.main_ll_3, kefuFragment);
            transaction4.commit();
        }

        mainLl4.setVisibility(View.INVISIBLE);
        centerFragment = (CenterFragment) manager.findFragmentById(R.id.main_ll_4);
        if (centerFragment == null) {
            centerFragment = new CenterFragment();
            FragmentTransaction transaction6 = manager.beginTransaction();
            transaction6.add(R.id.main_ll_4, centerFragment);
            transaction6.commit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tabbar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStore(StoreChangeEvent event) {
        Log.i("MainFragment", "onChangeStore");
        mainFragment.onChangeStore(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeToArticleList(ChangeToArticleListEvent event) {
        Log.i("MainFragment", "onChangeToArticleList: ");
        // RadioGroup.check fires the listener only when the checked id changes, so the visibility
        // switch happens only if another tab was checked.
        rgMenu.check(R.id.rb_near);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeToKefuList(ChangeToKefuListEvent event) {
        // Shows a toast, then checks the third tab, which makes its container the only visible
        // one.
        showToast("请绑定客服后再领取红包");
        rgMenu.check(R.id.rb_recommend);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: with lastBackTime 0, a press at 10000 ms shows the toast and stores 10000. A
        // press at 11500 gives 1500, which is not over 2000, so the app exits. A press at 12500
        // instead gives 2500 and only shows the toast again.
        if ((currentTime - lastBackTime) > 2000) {
            showToast("再按一次退出车合利");
            lastBackTime = currentTime;
        } else {
            // super.onBackPressed is never called, so exiting happens only through stopping the
            // service and finishing all activities.
            stopService(new Intent(mContext, LocationService.class));
            AppApplication.getInstance().finishAllActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
