/*
 * Builds the larger sponsor card with a logo, name, sponsored-event label, description, favorite
 * star and a type overlay. The two-argument constructor inflates the layout and binds the six
 * views. setData takes a NepSponsorsPlatinumGold item, loads its logo with Glide or falls back to
 * the placeholder drawable, and sets the remaining views from its fields.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

public class SponsorsPlatinumGoldCardView extends RelativeLayout {


    TextView mTvSponsoredEvent;
    TextView mTvTitle;
    TextView mTvDescription;
    ImageView mIvImage;
    ImageView mIvTypeOverlay;
    ImageView mIvStar;

    public SponsorsPlatinumGoldCardView(Context context) {
        this(context, null);
    }

    /**
     * Runs after the three-argument constructor, and the one-argument constructor reaches it
     * through this(context, null). The inflated children are attached to this view before the
     * lookups.
     */
    public SponsorsPlatinumGoldCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sponsors_platinum_gold_cardview, this, true);

        mTvSponsoredEvent = view.findViewById(R.id.tvSponsoredEvent);
        mTvTitle = view.findViewById(R.id.tvSponsorTitle);
        mTvDescription = view.findViewById(R.id.tvSponsorDescription);
        mIvImage = view.findViewById(R.id.ivSponsorImage);
        mIvTypeOverlay = view.findViewById(R.id.ivTypeOverlay);
        mIvStar = view.findViewById(R.id.ivStar);

    }

    public SponsorsPlatinumGoldCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Context context, NepSponsorsPlatinumGold nepSponsorsPlatinumGold) {

        if (nepSponsorsPlatinumGold.getLogoUrl() != null) {
            Glide.with(context)
                    .load(nepSponsorsPlatinumGold.getLogoUrl())
                    .into(mIvImage);
        } else {
            Glide.with(context).load(R.drawable.sponsors_placeholder).into(mIvImage);
        }
        mTvTitle.setText(nepSponsorsPlatinumGold.getOrganizationName());

        // Only the visibility of mTvSponsoredEvent depends on the sponsored event. The event text
        // itself is placed in mTvDescription. INVISIBLE keeps the label's space when the event is
        // null or empty.
        if (nepSponsorsPlatinumGold.getSponsoredEvent() != null && !nepSponsorsPlatinumGold.getSponsoredEvent().equals("")) {
            mTvSponsoredEvent.setVisibility(View.VISIBLE);
        } else {
            mTvSponsoredEvent.setVisibility(View.INVISIBLE);
        }
        mTvDescription.setText(nepSponsorsPlatinumGold.getSponsoredEvent());

        if (nepSponsorsPlatinumGold.isFavoredByCurrentUser()) {
            mIvStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            mIvStar.setImageResource(R.drawable.ic_star_empty);
        }

        // Here the package is checked before the recommended flag, the reverse of the list card. A
        // recommended sponsor with package 2 gets the platinum color, and the recommended color
        // applies only when the package is not 0, 2, 3 or 4.
        if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 0) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(android.R.color.black)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 2) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_platinum_text)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 3) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_gold_text)));
        } else if (nepSponsorsPlatinumGold.getSponsorshipPackage() == 4) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_silver_text)));
        } else if (nepSponsorsPlatinumGold.isRecommended()) {
            mIvTypeOverlay.setBackground(new ColorDrawable(context.getResources().getColor(R.color.sponsors_recommended_text)));
        } else {
            // A sponsor that is not recommended and has any other package value, such as 1, has
            // its overlay removed with GONE.
            mIvTypeOverlay.setVisibility(GONE);
        }
    }

}
