/*
 * Connects LoginActivity's annotated view fields to their layout views and routes the login and
 * verification-code buttons to the activity's onClick. bind looks up each id in the source, casts
 * the view to the field's type and assigns it. unbind clears the same seven fields.
 */
package com.welratia.cardiy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welratia.cardiy.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from the source, and its message names the
   * field; castView assigns the view as the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_name, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.textView_xieyi, "field 'tv'");
    target.tv = finder.castView(view, R.id.textView_xieyi, "field 'tv'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtVerificationcode'");
    target.edtVerificationcode = finder.castView(view, R.id.edt_password, "field 'edtVerificationcode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // Both button listeners are debouncing wrappers, which filter rapid repeat taps before
    // forwarding the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verificationcode, "field 'btnverificationcode' and method 'onClick'");
    target.btnverificationcode = finder.castView(view, R.id.btn_verificationcode, "field 'btnverificationcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.textHeadTitle, "field 'textHeadTitle'");
    target.textHeadTitle = finder.castView(view, R.id.textHeadTitle, "field 'textHeadTitle'");
  }

  /**
   * LoginActivity calls this through ButterKnife.unbind in onDestroy, so the fields stop referring
   * to views once the activity is gone.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.tv = null;
    target.edtVerificationcode = null;
    target.btnLogin = null;
    target.btnverificationcode = null;
    target.btnBack = null;
    target.textHeadTitle = null;
  }
}
