/*
 * Renders one sponsor in a category list with a circular logo, the organization name, an optional
 * sponsored-event block, a favorite star and a colored overlay for the sponsor type. The
 * two-argument constructor inflates the layout and binds the six child views. setData reads a
 * NepSponsorsPlatinumGold item, loads the logo with Glide and then sets text, visibility, star
 * icon and overlay color in turn.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

import de.hdodenhof.circleimageview.CircleImageView;

public class SponsorsCategoryListCardView extends RelativeLayout {


    LinearLayout mLlDescription;
    TextView mTvTitle;
    TextView mTvDescription;
    CircleImageView mIvImage;
    View mViewSponsorTypeOverlay;
    ImageView mIvStar;

    public SponsorsCategoryListCardView(Context context) {
        this(context, null);
    }

    /**
     * Runs after the three-argument constructor, and the one-argument constructor also reaches it
     * through this(context, null). The layout is attached to this view, so each id lookup searches
     * the inflated children.
     */
    public SponsorsCategoryListCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sponsors_category_list_page_cardview, this, true);

        mLlDescription = view.findViewById(R.id.llDescription);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvDescription = view.findViewById(R.id.tvDescription);
        mIvImage = view.findViewById(R.id.ivImage);
        mViewSponsorTypeOverlay = view.findViewById(R.id.viewSponsorTypeOverlay);
        mIvStar = view.findViewById(R.id.ivStar);

    }

    public SponsorsCategoryListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Context is used both for the Glide requests and to read overlay colors from its
     * resources.
     */
    public void setData(Context context, NepSponsorsPlatinumGold nepSponsorsPlatinumGold) {

        // Without a logo URL, the placeholder is shown.
        if (nepSponsorsPlatinumGold.getLogoUrl() != null) {
            Glide.with(context)
                    .load(nepSponsorsPlatinumGold.getLogoUrl())
                    .into(mIvImage);
        } else {
            Glide.with(context).load(R.drawable.sponsors_placeholder).into(mIvImage);
        }
        mTvTitle.setText(nepSponsorsPlatinumGold.getOrganizationName());

        // A null or empty sponsored event hides the description block with INVISIBLE, which keeps
        // its space in the layout. The text is still set below, so a null value reaches setText.
        if (nepSponsorsPlatinumGold.getSponsoredEvent() != null && !nepSponsorsPlatinumGold.getSponsoredEvent().equals("")) {
            mLlDescription.setVisibility(View.VISIBLE);
        } else {
            mLlDescription.setVisibility(View.INVISIBLE);
        }
        mTvDescription.setText(nepSponsorsPlatinumGold.getSponsoredEvent());

        // The filled star marks a sponsor the current user has favored, and the empty star is used
        // otherwise.
        if (nepSponsorsPlatinumGold.isFavoredByCurrentUser()) {
            mIvStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            mIvStar.setImageResource(R.drawable.ic_star_empty);
        }

        // Recommended is checked first, so it overrides the package color. A recommended sponsor
        // with package 3 gets the recommended color, not gold. Packages 0, 2, 3 and 4 map to black
        // and the platinum, gold and silver colors.
        if (nepSponsorsPlatinumGold.isRecommended()) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_recommended_text)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 0) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(android.R.color.black)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 2) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_platinum_text)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 3) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_gold_text)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 4) {
            mViewSponsorTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_silver_text)));
        } else {
            // Any package value outside 0, 2, 3 and 4, such as 1, removes the overlay from layout
            // with GONE.
            mViewSponsorTypeOverlay.setVisibility(GONE);
        }

    }

}
