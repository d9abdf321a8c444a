/*
 * Connects QuestionActivity's annotated fields, the five category rows and the toolbar views, to
 * views found by id under a root view. unbind clears them again. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which throws if an id is missing or the view is not of the stated class.
 * The activity layout must therefore contain all ten ids with matching view types.
 */
package com.welratia.cardiy.ui.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratia.cardiy.R;

public class QuestionActivity_ViewBinding implements Unbinder {

    private QuestionActivity target;

    /**
     * With no explicit root, the search runs under the activity window's decor view, so the
     * content view has to be in place before this is constructed.
     */
    public QuestionActivity_ViewBinding(QuestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
        // The target is kept so that unbind can clear the same ten fields later.
        this.target = target;

        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_text, "field 'toolbarRightText'", TextView.class);
        target.toolbarRightImg = Utils.findRequiredViewAsType(source, R.id.toolbar_right_img, "field 'toolbarRightImg'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llQuestion1 = Utils.findRequiredViewAsType(source, R.id.ll_question1, "field 'llQuestion1'", LinearLayout.class);
        target.llQuestion2 = Utils.findRequiredViewAsType(source, R.id.ll_question2, "field 'llQuestion2'", LinearLayout.class);
        target.llQuestion3 = Utils.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
        target.llQuestion4 = Utils.findRequiredViewAsType(source, R.id.ll_question4, "field 'llQuestion4'", LinearLayout.class);
        target.llQuestion5 = Utils.findRequiredViewAsType(source, R.id.ll_question5, "field 'llQuestion5'", LinearLayout.class);
    }

    /**
     * The first call nulls target, so a second call throws IllegalStateException. Setting each
     * field to null lets the views be released along with the window instead of being held by the
     * activity.
     */
    @Override
    public void unbind() {
        QuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRightText = null;
        target.toolbarRightImg = null;
        target.toolbar = null;
        target.llQuestion1 = null;
        target.llQuestion2 = null;
        target.llQuestion3 = null;
        target.llQuestion4 = null;
        target.llQuestion5 = null;
    }
}
