/*
 * Shows one sponsor category as a card. The two-argument constructor inflates the card layout into
 * this RelativeLayout and keeps its title and image views, and setData then fills them from a
 * NepSponsorsCategories item, whose image is a drawable resource id.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;

public class SponsorsCategoriesCardView extends RelativeLayout {

    TextView mTvTitle;
    ImageView mIvImage;

    public SponsorsCategoriesCardView(Context context) {
        this(context, null);
    }

    /**
     * Runs after the three-argument constructor returns, and the one-argument constructor reaches
     * it through this(context, null). Inflating with attachToRoot true makes the layout's children
     * children of this view, so findViewById on the result finds them.
     */
    public SponsorsCategoriesCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sponsors_categories_cardview, this, true);

        mTvTitle = view.findViewById(R.id.tvSponsorCategoryTitle);
        mIvImage = view.findViewById(R.id.ivSponsorCategoryImage);

    }

    public SponsorsCategoriesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Context context, NepSponsorsCategories nepSponsorsCategories) {
        mIvImage.setImageResource(nepSponsorsCategories.getImage());
        mTvTitle.setText(nepSponsorsCategories.getTitle());
    }

}
