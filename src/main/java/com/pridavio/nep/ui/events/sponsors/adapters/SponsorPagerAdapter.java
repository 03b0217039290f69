/*
 * Feeds a ViewPager with one page per sponsor in the list, each page holding a single logo image.
 * instantiateItem inflates a page, loads the logo through Glide and attaches the page to the
 * container. destroyItem detaches it again. The page view itself is the key object, which
 * isViewFromObject matches by identity. Tapping a logo hands that sponsor back to the owning
 * fragment to open its dialog.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;

import java.util.ArrayList;

/**
 * A PagerAdapter for showing sponsor logos in the sponsors fragment
 */
public class SponsorPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<NepSponsorsPlatinumGold> sponsorList;
    private SponsorsFragment mFragment;

    public SponsorPagerAdapter(Context mContext, ArrayList<NepSponsorsPlatinumGold> sponsorList, SponsorsFragment fragment) {
        this.mContext = mContext;
        this.sponsorList = sponsorList;
        this.mFragment = fragment;
        // The inflater is fetched once from the context and reused for every page.
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.sponsor_viewpager_layout, container, false);
        ImageView sponsorImageView = view.findViewById(R.id.ivSponsorViewPagerImage);
        if( ! sponsorList.isEmpty() ) {
            RequestOptions options = new RequestOptions()
                    .error( null )
                    .placeholder( null )
                    .fitCenter();
            // A null or empty logo URL falls back to the bundled placeholder drawable; otherwise
            // the URL itself is loaded and fitted inside the image view.
            if( sponsorList.get( position ).getLogoUrl() == null ||
                sponsorList.get( position ).getLogoUrl().equals( "" ) ) {
                Glide.with( mContext )
                        .applyDefaultRequestOptions( options )
                        .load( R.drawable.sponsors_placeholder )
                        .into( sponsorImageView );
            } else {
                Glide.with( mContext )
                        .applyDefaultRequestOptions( options )
                        .load( sponsorList.get( position ).getLogoUrl() )
                        .into( sponsorImageView );
            }
        }

        // The lambda captures position, so a tap on the page built for index 2 opens whatever
        // sponsor sits at index 2 of the list at tap time.
        sponsorImageView.setOnClickListener( (clickedView)-> {
            mFragment.showSponsorDialog( sponsorList.get( position ) );
        });

        // The pager expects instantiateItem to attach the page itself. The returned view is the
        // same object that destroyItem later receives and removes.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return sponsorList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
