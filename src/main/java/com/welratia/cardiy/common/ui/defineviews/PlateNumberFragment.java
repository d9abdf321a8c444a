/*
 * Builds the plate-number keyboard: three key panels plus change, delete and cancel buttons. Every
 * key and button press is forwarded to the IKeysInputClick set by setItemClick, except the change
 * button, which the fragment handles itself by cycling which panel is visible. The three SHOW
 * flags track the current panel, with exactly one true at a time, starting on the province
 * short-name panel. setItemClick has to be called before any key is pressed, since presses go
 * straight to that callback.
 */
package com.welratia.cardiy.common.ui.defineviews;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welratia.cardiy.R;

import java.util.List;

public class PlateNumberFragment extends Fragment implements View.OnClickListener {

    private LinearLayout layoutplatenumber, includeprovinceshortname, includenumbletters, includearmy;
    private Button btnchange, btndelete,btncancle;

    private boolean SHOW_SHORT = true;
    private boolean SHOW_LETTER = false;
    private boolean SHOW_EXTRA = false;

    private IKeysInputClick myItemClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainlayout = inflater.inflate(R.layout.key_platenumber, container, false);

        layoutplatenumber = (LinearLayout) mainlayout.findViewById(R.id.layoutplatenumber);
        includeprovinceshortname = (LinearLayout) mainlayout.findViewById(R.id.includeprovinceshortname);
        includenumbletters = (LinearLayout) mainlayout.findViewById(R.id.includenumbletters);
        includearmy = (LinearLayout) mainlayout.findViewById(R.id.includearmy);
        btnchange = (Button) mainlayout.findViewById(R.id.btnchange);
        btndelete = (Button) mainlayout.findViewById(R.id.btndelete);
        btncancle = (Button) mainlayout.findViewById(R.id.btncancle);

        btnchange.setOnClickListener(this);
        btndelete.setOnClickListener(this);
        btncancle.setOnClickListener(this);

        // Long press on delete is reported with longclick true; returning false leaves the event
        // unconsumed, so the framework can still deliver an ordinary click to this fragment when
        // the finger lifts.
        btndelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                myItemClick.KeysInputClick(view, true);
                return false;
            }
        });

        setkeysclick();
        return mainlayout;
    }

    /**
     * 为键盘按键设置点击事件
     */
    private void setkeysclick() {
        // Every KeyButton returned for the keyboard layout shares this fragment as listener, so
        // onClick receives them all and passes each on with its own view.
        List<KeyButton> mlist = PlateNumberUtils.getAllChildViews(layoutplatenumber);
        for (int i = 0; i < mlist.size(); i++) {
            KeyButton mb = mlist.get(i);
            mb.setOnClickListener(this);
        }
    }

    public void setItemClick(IKeysInputClick myclick) {
        this.myItemClick = myclick;
    }

    /**
     * Cancel and every key reach the callback with longclick false; only the change button stays
     * inside the fragment.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnchange) {
            changeKeys();
        } else if (view.getId() == R.id.btncancle) {
            myItemClick.KeysInputClick(view, false);
        } else {
            myItemClick.KeysInputClick(view, false);
        }
    }

    /**
     * 键盘切换
     */
    private void changeKeys() {
        // The order is short names, then numbers and letters, then army keys, then back to short
        // names; each step hides one panel, shows the next, moves the single true flag and
        // relabels the change button.
        if (SHOW_SHORT) {
            includeprovinceshortname.setVisibility(View.GONE);
            includenumbletters.setVisibility(View.VISIBLE);
            SHOW_LETTER = true;
            SHOW_SHORT = false;
            btnchange.setText(getResources().getString(R.string.number_shortname));
        } else if (SHOW_LETTER) {
            includenumbletters.setVisibility(View.GONE);
            includearmy.setVisibility(View.VISIBLE);
            SHOW_EXTRA = true;
            SHOW_LETTER = false;
            btnchange.setText(getResources().getString(R.string.army_shortname));
        } else if (SHOW_EXTRA) {
            includearmy.setVisibility(View.GONE);
            includeprovinceshortname.setVisibility(View.VISIBLE);
            SHOW_SHORT = true;
            SHOW_EXTRA = false;
            btnchange.setText(getResources().getString(R.string.province_shortname));
        }
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
