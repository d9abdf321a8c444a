package com.welratia.cardiy.common.ui.defineviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One key of the plate-number keyboard (PlateNumberFragment): its text is what the key types into
 * PlateNumberInput. Keys are found by this class, so other buttons of the keyboard (change, delete,
 * cancel) stay plain Buttons.
 */
public class KeyButton extends Button {

	public KeyButton(Context context) {
		super(context);
	}

	public KeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
