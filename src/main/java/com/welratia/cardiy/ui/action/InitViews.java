/*
 * Contract a screen implements: a layout resource id, data loading and listener wiring.
 */
package com.welratia.cardiy.ui.action;

public interface InitViews {
    int getLayoutId();

    void initData();

    void bindListener();
}
