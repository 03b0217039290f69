/*
 * Shows platinum and gold sponsors as cards in a RecyclerView, with two callbacks: one for tapping
 * a card and one for tapping its star. The star tap does no network work here; it forwards the
 * bound sponsor to the OnFavoriteItemSelection listener, which owns the favorite handling. The
 * adapter copies the sponsors into its own list and redraws all rows whenever setSponsors is
 * called.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsPlatinumGoldCardView;
import com.pridavio.nep.ui.events.sponsors.sponsors_ui.SponsorsFragment;

import java.util.ArrayList;
import java.util.List;

public class SponsorsPlatinumGoldAdapter extends RecyclerView.Adapter<SponsorsPlatinumGoldAdapter.ViewHolder> {
    private Context context;
    private SponsorsFragment fragment;
    private SponsorsService sponsorsService;
    private OnItemClickListener itemClickListener;
    private OnFavoriteItemSelection favoriteItemSelection;

    /**
     * Filled by copying in the constructor and setSponsors, so the caller's list object is not
     * kept.
     */
    private List<NepSponsorsPlatinumGold> sponsors = new ArrayList<>();

    public SponsorsPlatinumGoldAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors, SponsorsFragment fragment, UserSession userSession, SponsorsService sponsorsService) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
        this.sponsorsService = sponsorsService;
        this.fragment = fragment;
    }

    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        // Every row is redrawn because the whole list was replaced.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public void setOnFavoriteItemSelection( OnFavoriteItemSelection listener ) {
        this.favoriteItemSelection = listener;
    }

    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SponsorsPlatinumGoldCardView sponsorsPlatinumGoldCardView = new SponsorsPlatinumGoldCardView(parent.getContext());

        return new ViewHolder(sponsorsPlatinumGoldCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(sponsors.get(position));

    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SponsorsPlatinumGoldCardView sponsorsPlatinumGoldCardView;
        private NepSponsorsPlatinumGold sponsor;
        private ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);
            sponsorsPlatinumGoldCardView = (SponsorsPlatinumGoldCardView) itemView;
            // The star view comes from the card's layout and is found once per holder.
            ivStar = sponsorsPlatinumGoldCardView.findViewById(R.id.ivStar);
            itemView.setOnClickListener((view)
                    -> onItemClick());

            ivStar.setOnClickListener( (view) -> {
               // No null check is made on the favorite listener here. setOnFavoriteItemSelection
               // must therefore be called before any star can be tapped.
               favoriteItemSelection.selectFavorite( sponsor );
            });
        }

        private void onItemClick() {
            // Card taps that arrive before a listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(sponsor);
            }
        }

        public void setData(NepSponsorsPlatinumGold sponsor) {
            // The last bound sponsor is the one both callbacks receive.
            this.sponsor = sponsor;
            sponsorsPlatinumGoldCardView.setData(context, this.sponsor);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold sponsor);
    }

    public interface OnFavoriteItemSelection {
        /**
         * Receives the sponsor whose star was tapped, as bound to that row at the moment of the
         * tap.
         */
        void selectFavorite(NepSponsorsPlatinumGold sponsor);
    }
}
