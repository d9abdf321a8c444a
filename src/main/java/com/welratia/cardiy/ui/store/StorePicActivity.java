/*
 * Shows a store's photos in five ViewPager pages with a tab strip: all photos, then four pages
 * split by type code. initData creates and attaches the five page fragments before requesting the
 * photo list for the current store id. The response is then bucketed by type, each label is set
 * with its count, and the matching list is pushed into each fragment. A failed request only shows
 * a toast, leaving the pages and labels unchanged.
 */
package com.welratia.cardiy.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.model.StorePic;
import com.welratia.cardiy.model.list.StorePicList;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

public class StorePicActivity extends BaseActivity {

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
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    @BindView(R.id.pager_fangyuan)
    ViewPager pagerFangyuan;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll_picall)
    LinearLayout llPicall;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.ll_waijing)
    LinearLayout llWaijing;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.ll_zhanting)
    LinearLayout llZhanting;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.ll_kexiu)
    LinearLayout llKexiu;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.ll_chejian)
    LinearLayout llChejian;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Kept as fields so the response callback can hand each page its list after the request
     * completes.
     */
    private StorePicFragment fragment1,fragment2,fragment3,fragment4,fragment5;

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("图片");
        // The page order must match the labels tv1 to tv5: all photos first, then type codes 2 to
        // 5.
        List<Fragment> fragments=new ArrayList<>();
        fragment1 = new StorePicFragment();
        fragments.add(fragment1);
        fragment2 = new StorePicFragment();
        fragments.add(fragment2);
        fragment3 = new StorePicFragment();
        fragments.add(fragment3);
        fragment4 = new StorePicFragment();
        fragments.add(fragment4);
        fragment5 = new StorePicFragment();
        fragments.add(fragment5);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                fragments);
        pagerFangyuan.setAdapter(mSectionsPagerAdapter);
        // A limit of size minus one (4 here) keeps every page attached, so no page is destroyed
        // and rebuilt while the user swipes.
        pagerFangyuan.setOffscreenPageLimit(fragments.size()-1);
        tabStrip.setViewPager(pagerFangyuan);

        HashMap<String, String> hashMap = new HashMap<>();
        // The store id comes from the application object, not from the launching Intent.
        hashMap.put("sId",""+AppApplication.getStoreId());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/pic/getStorePic", hashMap, StorePicList.class, new Response.Listener<StorePicList>() {
            @Override
            public void onResponse(StorePicList response) {
                // The "all" count covers every result, including photos whose type matches none of
                // the four buckets.
                tv1.setText("全部("+response.getResults().size()+")");
                List<StorePic> waijings=new ArrayList<>(),zhanting=new ArrayList<>(),keqing=new ArrayList<>(),chejian=new ArrayList<>();
                for (StorePic pic:response.getResults()){
                    // Types other than 2 to 5 appear only in the first page. For example, types
                    // [2, 2, 3, 7] give all 4, exterior 2, showroom 1 and the other two 0.
                    switch (pic.getType()){
                        case 2:
                            waijings.add(pic);
                            break;
                        case 3:
                            zhanting.add(pic);
                            break;
                        case 4:
                            keqing.add(pic);
                            break;
                        case 5:
                            chejian.add(pic);
                            break;
                    }
                }
                tv2.setText("外景("+waijings.size()+")");
                tv3.setText("展厅("+zhanting.size()+")");
                tv4.setText("客休("+keqing.size()+")");
                tv5.setText("车间("+chejian.size()+")");

                // The first page receives the response's own list, while the other pages receive
                // newly built sublists.
                fragment1.setList(response.getResults());
                fragment2.setList(waijings);
                fragment3.setList(zhanting);
                fragment4.setList(keqing);
                fragment5.setList(chejian);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the labels keep their layout text and the fragments receive no list.
                showToast(getString(R.string.load_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_pic;
    }
}
