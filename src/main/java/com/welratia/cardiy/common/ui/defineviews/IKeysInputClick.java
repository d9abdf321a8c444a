/*
 * Callback for a plate keyboard press, flagged as long press or not.
 */
package com.welratia.cardiy.common.ui.defineviews;

import android.view.View;

public interface IKeysInputClick {

    public void KeysInputClick(View view, boolean longclick);


}
