/*
 * Shows a read-only row of five star images whose filled count follows an integer rating. The
 * constructor inflates the layout and looks up the five images. setStar then stores the rating and
 * repaints the row through initStar. The constructor never paints the stars, so the images show
 * whatever the layout defines until setStar runs, while getStar already reports 5.
 */
package com.welratia.cardiy.view.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welratia.cardiy.R;

public class SmallStarView extends LinearLayout implements View.OnClickListener{

    private ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;

    /**
     * Rating last passed to setStar; it starts at 5 before any call.
     */
    private int star = 5;

    public int getStar() {
        return star;
    }

    public void setStar(int star){
        this.star = star;
        initStar(star);
    }

    public SmallStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view before initData is what lets the findViewById calls there
        // resolve.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initData();
    }


    /**
     * Returns the layout the constructor inflates; it must contain the ids iv_star1 to iv_star5
     * that initData looks up.
     */
    public int getLayoutId() {
        return R.layout.view_star_small;
    }


    public void initData() {
        ivStar1 = (ImageView) findViewById(R.id.iv_star1);
        ivStar2 = (ImageView) findViewById(R.id.iv_star2);
        ivStar3 = (ImageView) findViewById(R.id.iv_star3);
        ivStar4 = (ImageView) findViewById(R.id.iv_star4);
        ivStar5 = (ImageView) findViewById(R.id.iv_star5);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * A switch over the rating fills the first stars and empties the rest. Values 0 to 4 fill that
     * many stars. The default branch catches every other value, so 7 or -2 both fill all five, and
     * the stored rating keeps the raw number.
     */
    private void initStar(int star) {
        this.star = star;
        switch (star) {
            case 1:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_unselect);
                ivStar3.setImageResource(R.drawable.icon_star_unselect);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                break;
            case 2:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_unselect);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                break;
            case 3:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                break;
            case 4:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_select);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                break;
            // Reached for 5 and for any value outside 0 to 4; case 0 below is still matched
            // exactly even though it follows default.
            default:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_select);
                ivStar5.setImageResource(R.drawable.icon_star_select);
                break;
            case 0:
                ivStar1.setImageResource(R.drawable.icon_star_unselect);
                ivStar2.setImageResource(R.drawable.icon_star_unselect);
                ivStar3.setImageResource(R.drawable.icon_star_unselect);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                break;
        }
    }
}
