/*
 * Forces an EditText's content to upper case while the user types, then keeps the cursor at the
 * end.
 */
package com.welratia.cardiy.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditChangeListener implements TextWatcher {

	private EditText et;

	public EditChangeListener(EditText et) {
		super();
		this.et = et;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Detaching first stops setText from calling onTextChanged again, which would recurse
		// without end. Re-adding afterward restores the watcher for the next keystroke.
		et.removeTextChangedListener(this);
		et.setText(s.toString().toUpperCase());
		et.setSelection(s.toString().length());
		et.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
