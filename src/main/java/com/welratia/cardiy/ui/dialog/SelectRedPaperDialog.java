/*
 * Shows the caller's red papers in a list, preselects one and reports the user's pick through
 * InnerListener on submit. newInstance keeps the caller's own list object, so initData and onClick
 * both work on the caller's RedPaper items. A selection flag set by initData stays on those items
 * after the dialog closes.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cash.SelectRedPaperAdapter;
import com.welratia.cardiy.model.RedPaper;

import java.util.ArrayList;
import java.util.List;

public class SelectRedPaperDialog extends BaseDialog {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.list_view)
    RecyclerView listView;

    private InnerListener innerListener;
    /**
     * Replaced by the caller's list in newInstance; this empty list is only the value before that
     * assignment.
     */
    private List<RedPaper> list = new ArrayList<>();
    private RedPaper selectRedPaper;
    private SelectRedPaperAdapter adapter;

    public static SelectRedPaperDialog newInstance(RedPaper selectRedPaper, List<RedPaper> list, InnerListener listener) {
        SelectRedPaperDialog dataDialog = new SelectRedPaperDialog();
        dataDialog.setAnimStyle(R.style.AnimationFade2);
        dataDialog.setOutCancel(true);
        dataDialog.setShowBottom(true);
        dataDialog.setDimAmout(0.3f);
        dataDialog.selectRedPaper = selectRedPaper;
        dataDialog.innerListener = listener;
        dataDialog.list = list;
        return dataDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // Stays null when no item is flagged, so the listener then receives null for no
                // choice.
                RedPaper selRedPaper = null;
                for(RedPaper temp:list){
                    if(temp.isSelect()){
                        selRedPaper = temp;
                        break;
                    }
                }
                // The listener is called before dismiss, and before any null check on it.
                innerListener.dismiss(selRedPaper);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the first flagged item, or null.
     */
    public interface InnerListener {
        void dismiss(RedPaper redPaper);
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        adapter = new SelectRedPaperAdapter(mContext);
        listView.setAdapter(adapter);
        // Ids are compared with ==, and only the first match is flagged. Flags already set on
        // other items are left as they are, and nothing is marked when no id matches.
        if(selectRedPaper!=null){
            for(RedPaper temp:list){
                if(temp.getId() == selectRedPaper.getId()){
                    temp.setSelect(true);
                    break;
                }
            }
        }
        // Called after the flag is set, so the adapter gets the list with the preselected item
        // already marked.
        adapter.setList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_redpaper;
    }
}
