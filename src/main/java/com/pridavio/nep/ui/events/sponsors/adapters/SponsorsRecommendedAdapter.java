/*
 * Lists recommended sponsors in a RecyclerView, one card each, and passes card taps to an optional
 * listener. The sponsors are copied into the adapter's own list, which setSponsors replaces
 * wholesale before redrawing every row. Each holder stores the sponsor last bound to it, so a tap
 * reports what the row currently shows.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsRecommendedCardView;

import java.util.ArrayList;
import java.util.List;

public class SponsorsRecommendedAdapter extends RecyclerView.Adapter<SponsorsRecommendedAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;

    /**
     * An adapter-owned list: clearing and refilling it leaves the caller's list untouched.
     */
    List<NepSponsorsPlatinumGold> sponsors = new ArrayList<>();

    public SponsorsRecommendedAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
    }

    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        // A full refresh, since any row may have changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is built with the parent's context; setData later passes the adapter's stored
        // context.
        SponsorsRecommendedCardView sponsorsRecommendedCardView = new SponsorsRecommendedCardView(parent.getContext());

        return new ViewHolder(sponsorsRecommendedCardView);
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
        private SponsorsRecommendedCardView sponsorsRecommendedCardView;
        private NepSponsorsPlatinumGold sponsor;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates this card type.
            sponsorsRecommendedCardView = (SponsorsRecommendedCardView) itemView;
            itemView.setOnClickListener((view)
                    -> onItemClick());
        }

        private void onItemClick() {
            // Taps that arrive before a listener is registered do nothing.
            if (listener != null) {
                listener.onItemClick(sponsor);
            }
        }

        public void setData(NepSponsorsPlatinumGold sponsor) {
            // Storing the sponsor lets the click handler report the item bound most recently.
            this.sponsor = sponsor;
            sponsorsRecommendedCardView.setData(context, this.sponsor);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold sponsor);
    }
}
