/*
 * Shows a recommended sponsor as a compact card with just name, sponsored event and logo. The
 * two-argument constructor inflates the layout and binds the three views, and setData fills them
 * from a NepSponsorsPlatinumGold item, loading the logo through Glide.
 */
package com.pridavio.nep.ui.events.sponsors.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;

public class SponsorsRecommendedCardView extends RelativeLayout {

    TextView mTvTitle;
    TextView mTvDescription;
    ImageView mIvImage;

    public SponsorsRecommendedCardView(Context context) {
        this(context, null);
    }

    /**
     * Runs after the three-argument constructor, and the one-argument constructor arrives here
     * through this(context, null). The layout is attached to this view.
     */
    public SponsorsRecommendedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sponsors_recommended_cardview, this, true);

        mTvTitle = view.findViewById(R.id.tvSponsorTitle);
        mTvDescription = view.findViewById(R.id.tvSponsorDescription);
        mIvImage = view.findViewById(R.id.ivSponsorImage);

    }

    public SponsorsRecommendedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is hidden here: a null or empty sponsored event goes straight to setText. The
     * Context is used only for the Glide requests.
     */
    public void setData(Context context, NepSponsorsPlatinumGold nepSponsorsPlatinumGold) {
        mTvTitle.setText(nepSponsorsPlatinumGold.getOrganizationName());
        mTvDescription.setText(nepSponsorsPlatinumGold.getSponsoredEvent());
        // A null logo URL shows the placeholder.
        if (nepSponsorsPlatinumGold.getLogoUrl() != null) {
            Glide.with(context)
                    .load(nepSponsorsPlatinumGold.getLogoUrl())
                    .into(mIvImage);
        } else {
            Glide.with(context).load(R.drawable.sponsors_placeholder).into(mIvImage);
        }
    }

}
