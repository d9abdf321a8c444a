/*
 * Builds a StarView with a starting rating of 2 and the title "服务态度", then taps a star. The tap
 * must set the rating, and the comment box may show only when the row is editable.
 */
package com.welratia.cardiy.view.star;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welratia.cardiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rating row of the comment screens: a tap sets the rating and, where editing is allowed, opens the comment box. */
@RunWith(RobolectricTestRunner.class)
public class StarViewTest {

    /**
     * The attributes are given as text, so the boolean becomes "true" or "false".
     */
    private StarView star(boolean canEdit) {
        return new StarView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starNum, "2")
                .addAttribute(R.attr.starCanEdit, "" + canEdit)
                .addAttribute(R.attr.starTitle, "服务态度")
                .build());
    }

    @Test
    public void tapSetsTheRatingAndOpensTheCommentWhenEditable() {
        StarView view = star(true);
        assertEquals(2, view.getStar());
        // Tapping the fourth star makes the rating 4.
        view.findViewById(R.id.iv_star4).performClick();
        assertEquals(4, view.getStar());
        assertEquals(View.VISIBLE, view.findViewById(R.id.et_content).getVisibility());
    }

    @Test
    public void readOnlyRowKeepsTheCommentHidden() {
        StarView view = star(false);
        // Even a read-only row takes the tapped rating; only the comment box stays hidden.
        view.findViewById(R.id.iv_star1).performClick();
        assertEquals(1, view.getStar());
        assertEquals(View.GONE, view.findViewById(R.id.et_content).getVisibility());
    }
}
