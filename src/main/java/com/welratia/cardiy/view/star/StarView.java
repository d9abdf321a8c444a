/*
 * Provides an editable five-star rating with a title and an optional text field. Construction
 * inflates the layout and lets initData read the title, colour, hint, edit flag and starting
 * rating from XML attributes. Only after that does it register this view as the click listener on
 * the five star images. A tap sets the rating, repaints the stars inline and, when the edit flag
 * is on, reveals the text field, while setStar repaints through initStar and leaves the field
 * alone. Callers read the result back through getStar and getContent.
 */
package com.welratia.cardiy.view.star;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welratia.cardiy.R;

public class StarView extends LinearLayout implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
    private EditText etContent;
    /**
     * Current rating, 1 to 5 after a tap; initData overwrites it with the starNum attribute during
     * construction.
     */
    private int star = 5;
    private Context mContext;
    /**
     * Read once from the starCanEdit attribute; no method here changes it afterwards.
     */
    private boolean canEdit;

    public int getStar() {
        return star;
    }

    public String getContent() {
        // Trims surrounding whitespace, so input of "  ok " yields "ok" and blank input yields an
        // empty string.
        return etContent.getText().toString().trim();
    }

    /**
     * Repaints the stars from the given number without calling showContent, so a rating set from
     * code never reveals the text field.
     */
    public void setStar(int star) {
        this.star = star;
        initStar(star);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation must come before initData, which finds the child views, and initData before
        // bindListener, which would otherwise call methods on null fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initData(attrs);
        bindListener();
    }

    /**
     * A subclass can swap the layout here, but the replacement must still hold tv_title, iv_star1
     * to iv_star5 and et_content.
     */
    public int getLayoutId() {
        return R.layout.view_star;
    }

    public void bindListener() {
        ivStar1.setOnClickListener(this);
        ivStar2.setOnClickListener(this);
        ivStar3.setOnClickListener(this);
        ivStar4.setOnClickListener(this);
        ivStar5.setOnClickListener(this);
    }

    public void initData(AttributeSet attrs) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivStar1 = (ImageView) findViewById(R.id.iv_star1);
        ivStar2 = (ImageView) findViewById(R.id.iv_star2);
        ivStar3 = (ImageView) findViewById(R.id.iv_star3);
        ivStar4 = (ImageView) findViewById(R.id.iv_star4);
        ivStar5 = (ImageView) findViewById(R.id.iv_star5);
        etContent = (EditText) findViewById(R.id.et_content);
        // Reads the star styleable attributes from the XML that declared this view; the array is
        // recycled at the end of the method and must not be used after that.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.star);
        // The title colour defaults to black2, canEdit to false and the starting rating to 5.
        tvTitle.setText(array.getText(R.styleable.star_starTitle));
        tvTitle.setTextColor(array.getColor(R.styleable.star_starTitleColor, ContextCompat.getColor(mContext, R.color.black2)));
        canEdit = array.getBoolean(R.styleable.star_starCanEdit, false);
        etContent.setHint(array.getText(R.styleable.star_starHint));
        // The starting rating goes through initStar, so a starNum outside 0 to 5 changes no image
        // but is still stored as the rating.
        initStar(array.getInt(R.styleable.star_starNum, 5));
        array.recycle();
    }

    @Override
    public void onClick(View view) {
        // Each star id sets the rating to its position and fills that many images. Tapping the
        // third star, for instance, stores 3, fills stars one to three and empties four and five.
        // Ids other than the five stars fall through the switch unchanged.
        switch (view.getId()) {
            case R.id.iv_star1:
                star = 1;
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_unselect);
                ivStar3.setImageResource(R.drawable.icon_star_unselect);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                // Called after every tap, so the first tap on any star reveals the field when
                // editing is on.
                showContent();
                break;
            case R.id.iv_star2:
                star = 2;
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_unselect);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                showContent();
                break;
            case R.id.iv_star3:
                star = 3;
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_unselect);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                showContent();
                break;
            case R.id.iv_star4:
                star = 4;
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_select);
                ivStar5.setImageResource(R.drawable.icon_star_unselect);
                showContent();
                break;
            case R.id.iv_star5:
                star = 5;
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_select);
                ivStar5.setImageResource(R.drawable.icon_star_select);
                showContent();
                break;
        }
    }

    /**
     * Only ever makes the text field visible; nothing here hides it again, and with canEdit false
     * it does nothing.
     */
    private void showContent() {
        if(canEdit){
            etContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Paints the same patterns as the tap branches but is reached from setStar and construction.
     * Unlike the small variant it has no default branch, so an unlisted value such as 6 leaves
     * every image as it was.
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
            case 5:
                ivStar1.setImageResource(R.drawable.icon_star_select);
                ivStar2.setImageResource(R.drawable.icon_star_select);
                ivStar3.setImageResource(R.drawable.icon_star_select);
                ivStar4.setImageResource(R.drawable.icon_star_select);
                ivStar5.setImageResource(R.drawable.icon_star_select);
                break;
            // Zero empties all five stars, a state a tap can never produce because taps set only 1
            // to 5.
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
