/*
 * Drives a custom plate-number keyboard in the activity's KeyboardView and writes its keys into
 * one EditText. onKey inserts or deletes at the cursor and swaps between the province and letter
 * keyboards: an empty field uses provinces, and typing a province moves on to letters. The
 * constructor looks the view up, so the activity's layout must already be set. hideSoftInputMethod
 * keeps the system keyboard away while this one is in use.
 */
package com.welratia.cardiy.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welratia.cardiy.R;

/**
 * 车牌号输入键盘：布局中id为keyboard_view的KeyboardView，
 * 先显示省份简称，选好省份后换成字母数字
 */
public class KeyboardUtil {

    private final Activity activity;
    private final EditText editText;
    private final KeyboardView keyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;

    public KeyboardUtil(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_letter);
        keyboardView = activity.findViewById(R.id.keyboard_view);
        keyboardView.setPreviewEnabled(false);
        // Instance field initialisers run before the constructor body, so listener is already set
        // here even though it is declared below.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // getSelectionStart is -1 when the field has no cursor, hence the guards below.
            int start = editText.getSelectionStart();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                    // Deleting the last character switches back to provinces, ready to type the
                    // first character again.
                    if (editable.length() == 0) {
                        keyboardView.setKeyboard(provinceKeyboard);
                    }
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    keyboardView.setKeyboard(keyboardView.getKeyboard() == provinceKeyboard ? letterKeyboard : provinceKeyboard);
                    break;
                case Keyboard.KEYCODE_DONE:
                    hideKeyboard();
                    break;
                default:
                    // The key code is the character itself. For example, typing 粤 into an empty
                    // field inserts it at 0 and switches to letters.
                    editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
                    if (keyboardView.getKeyboard() == provinceKeyboard) {
                        keyboardView.setKeyboard(letterKeyboard);
                    }
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /** 输入框获得焦点时不再弹出系统输入法 */
    public void hideSoftInputMethod() {
        // Stops the system keyboard from popping up on focus, and hides it if it is already open.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Picks the keyboard by the field's content, so reopening after a province was typed shows
        // letters.
        keyboardView.setKeyboard(editText.length() == 0 ? provinceKeyboard : letterKeyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
