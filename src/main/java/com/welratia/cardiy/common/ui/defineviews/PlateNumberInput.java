/*
 * Turns an EditText into a plate-number field that uses PlateNumberFragment instead of the system
 * soft keyboard. A touch or gaining focus slides keysarea up from below the screen and attaches
 * the fragment. When that slide ends and the field would be covered, infoarea slides up just
 * enough to clear the keys. Key presses come back through myItemClick, which edits the text at the
 * cursor. Cancel or losing focus slides the keys away, removes the fragment and moves infoarea
 * back. setViews must be called before the first show.
 */
package com.welratia.cardiy.common.ui.defineviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welratia.cardiy.R;

@SuppressLint("ClickableViewAccessibility")
public class PlateNumberInput extends EditText implements View.OnTouchListener {
    private Context mContext;
    /**
     * True from the start of the show slide to the start of the hide slide; myItemClick ignores
     * every press while it is false.
     */
    private boolean IS_KEYS_SHOW = false;
    /**
     * Records that infoarea was moved by AFTER_Y, so the next hide knows to move it back.
     */
    private boolean IS_ROLL = false;

    private int MARGIN_TOP = 5;
    private int AFTER_Y = 0;

    public PlateNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHint(context.getResources().getString(R.string.hint_platenumber));
        mContext = context;
        // The cast requires the view to be created with an Activity context.
        fragmentManager = ((Activity) mContext).getFragmentManager();
        PlateNumberUtils.hidethisboard(mContext, this);
        setOnTouchListener(this);
    }

    private View infoarea;
    private View keysarea;

    public void setViews(View infos, View keys) {
        infoarea = infos;
        keysarea = keys;
    }


    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!IS_KEYS_SHOW) {
            ShowPlateNumberInputSilp();
        }
        // Returning false lets the EditText still handle the touch itself, for example to place
        // the cursor.
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs both when focus is gained and when it is lost; shows the plate keyboard on gain
        // and hides it whenever it is shown.
        if (focused && !IS_KEYS_SHOW) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            ShowPlateNumberInputSilp();
        } else if (IS_KEYS_SHOW) {
            HidePlateNumberInputSilp();
        }
    }

    /**
     * 显示键盘的动画
     */
    public void ShowPlateNumberInputSilp() {
        // Keys start one screen height below their place and end at their layout position;
        // fillAfter keeps them there after the 300 ms slide.
        TranslateAnimation translate = new TranslateAnimation(0F, 0F, PlateNumberUtils.getScreenHeight((Activity) mContext), 0F);
        translate.setDuration(300);
        translate.setFillAfter(true);
        keysarea.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fragment is added into keysarea by its id, so keysarea must be a container
                // with an id; since a hide removes the fragment and nulls the field, each show
                // normally builds a new one.
                transaction = fragmentManager.beginTransaction();
                if (plateNumberFragment == null) {
                    plateNumberFragment = new PlateNumberFragment();
                    transaction.add(keysarea.getId(), plateNumberFragment);
                } else {
                    transaction.show(plateNumberFragment);
                }
                plateNumberFragment.setItemClick(myItemClick);
                transaction.commit();
                IS_KEYS_SHOW = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Example: keys top 1200, field y 1150 and height 120 give a bottom of 1270, so
                // AFTER_Y = 1200 - 1270 - 5 = -75 and infoarea moves up 75; a field ending above
                // the keys moves nothing. The cast needs a RelativeLayout parent and lp.height a
                // fixed size.
                int keysTop = (int) keysarea.getY();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                int fieldBottom = (int) getY() + lp.height;

                if (fieldBottom > keysTop) {
                    AFTER_Y = keysTop - fieldBottom - MARGIN_TOP;
                    infoAnimation(AFTER_Y, true);
                }
            }
        });
    }


    private void infoAnimation(int toy, Boolean isshow) {
        // Showing moves from 0 to toy; hiding starts from the saved AFTER_Y and goes back to 0, so
        // the two calls undo each other.
        int START_Y = isshow ? 0 : AFTER_Y;
        TranslateAnimation translate = new TranslateAnimation(0F, 0F, START_Y, toy);
        translate.setDuration(200);
        translate.setFillAfter(true);
        infoarea.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isshow) {
                    // IS_ROLL is set true here and cleared by the next hide, which moves
                    // infoarea back from AFTER_Y.
                    IS_ROLL = true;
                }
            }
        });
    }


    /**
     * 隐藏键盘的动画
     */
    public void HidePlateNumberInputSilp() {
        TranslateAnimation translate = new TranslateAnimation(0F, 0F, 0F, PlateNumberUtils.getScreenHeight((Activity) mContext));
        translate.setDuration(300);
        translate.setFillAfter(true);
        keysarea.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Cleared at the start rather than the end, so keys pressed during the slide away
                // are ignored.
                IS_KEYS_SHOW = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed rather than hidden and the field is set to null, so the
                // next show adds a fresh one.
                transaction = fragmentManager.beginTransaction();
                if (plateNumberFragment != null) {
                    transaction.remove(plateNumberFragment);
                    transaction.commit();
                    plateNumberFragment = null;
                }

                if (IS_ROLL) {
                    IS_ROLL = false;
                    infoAnimation(0, false);
                }
            }
        });
    }

    private PlateNumberFragment plateNumberFragment;
    private IKeysInputClick myItemClick = new IKeysInputClick() {
        @Override
        public void KeysInputClick(View view, boolean longclick) {
            if (IS_KEYS_SHOW) {
                String value = null;
                int index = 0;
                Editable editable = getText();
                // Only views whose class is exactly KeyButton insert text; comparing class names
                // does not match subclasses.
                if (view.getClass().getName().equals(KeyButton.class.getName())) {
                    value = ((KeyButton) view).getText().toString();
                    index = getSelectionStart();
                    editable.insert(index, value);
                    // Moves the cursor past the inserted text: with text AB, cursor 2 and key C,
                    // the text becomes ABC and the cursor 3.
                    index = editable.toString().length() == index ? editable.length() : index + value.length();
                    setSelection(index);
                } else {
                    switch (view.getId()) {
                        case R.id.btndelete:
                            // Long press clears the whole text; a short press deletes the one
                            // character before the cursor and does nothing when the cursor is at
                            // the start or the text is empty.
                            if (longclick) {
                                editable.clear();
                            } else {
                                if (!editable.toString().equals("")) {
                                    index = getSelectionStart();
                                    if (index != 0)
                                        editable.delete(index - 1, index);
                                }
                            }
                            break;
                        case R.id.btncancle:
                            HidePlateNumberInputSilp();
                            break;
                    }
                }
            }
        }
    };

    public boolean GetKeysStatus() {
        return IS_KEYS_SHOW;
    }


}
