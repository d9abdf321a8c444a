/*
 * Bottom sheet with a single wheel picker over a list of strings and cancel and submit buttons. A
 * static factory stores the list, an optional starting index and a listener, and sets the fade
 * animation, a 0.3 dim, outside-tap cancel and bottom placement. The layout views are bound into
 * the annotated fields. initData fills the wheel and keeps selectIndex in step with scrolling.
 * Submit hands the current index to the listener and closes the dialog; cancel only closes it.
 */
package com.welratia.cardiy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.welratia.cardiy.R;

import java.util.List;

public class SingleSelectDialog extends BaseDialog{
    
    private InnerListener innerListener;
    private List<String> list;
    /**
     * Defaults to 0, so the first item is both shown and reported when no start index is given and
     * the user never scrolls.
     */
    private int selectIndex = 0;
    
    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }
    
    public void setList(List<String> list) {
        this.list = list;
    }
    
    public static <T> SingleSelectDialog newInstance(List<String> list, InnerListener listener){
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setList(list);
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.setInnerListener(listener);
        return dialog;
    }

    /**
     * Same setup as the other factory, but the wheel also opens on selectIndex; for example,
     * passing 2 shows the third string already picked.
     */
    public static <T> SingleSelectDialog newInstance(List<String> list, int selectIndex, InnerListener listener){
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setList(list);
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.setInnerListener(listener);
        dialog.selectIndex = selectIndex;
        return dialog;
    }
    
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.wheelView)
    WheelView wheelView;
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_single_select;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                if(innerListener != null){
                    // Reports only the index, not the string, so the caller must look it up in the
                    // same list it passed in; a null listener still lets the dialog close.
                    innerListener.dismiss(selectIndex);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ArrayWheelAdapter(list));
        // The wheel callback overwrites selectIndex on each selection, so submit always sends the
        // last item the user stopped on.
        wheelView.setOnItemSelectedListener((index) -> selectIndex = index);
        wheelView.setCurrentItem(selectIndex);
    }

    public interface InnerListener {
        void dismiss(int index);
    }
    
}
