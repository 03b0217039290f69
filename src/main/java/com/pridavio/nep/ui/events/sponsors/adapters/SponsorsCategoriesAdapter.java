/*
 * Shows sponsor categories in a RecyclerView, one card view per category, and reports taps to an
 * optional listener. The adapter keeps the given list by reference; setCategories swaps in a new
 * list and redraws every row. Each ViewHolder remembers the category last bound to it, so its
 * click handler reports the item the row currently shows, not the one present when the holder was
 * created.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsCategoriesCardView;

import java.util.List;

public class SponsorsCategoriesAdapter extends RecyclerView.Adapter<SponsorsCategoriesAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;

    /**
     * The list is held by reference rather than copied. Changes the caller makes to it only show
     * after a notify call.
     */
    List<NepSponsorsCategories> categories;

    public SponsorsCategoriesAdapter(Context context, List<NepSponsorsCategories> categories) {
        this.categories = categories;
        this.context = context;
    }

    public void setCategories(List<NepSponsorsCategories> categories) {
        this.categories = categories;
        // A full refresh, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public NepSponsorsCategories getItem(int position) {
        return categories.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is built from the parent's context; setData still receives the adapter's own
        // context.
        SponsorsCategoriesCardView sponsorsCategoriesCardView = new SponsorsCategoriesCardView(parent.getContext());

        // The item view is always this card view, which is what lets the ViewHolder constructor
        // cast itemView to it.
        return new ViewHolder(sponsorsCategoriesCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(categories.get(position));

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SponsorsCategoriesCardView sponsorsCategoriesCardView;
        private NepSponsorsCategories category;

        public ViewHolder(View itemView) {
            super(itemView);
            sponsorsCategoriesCardView = (SponsorsCategoriesCardView) itemView;
            itemView.setOnClickListener((view)
                    -> onItemClick());
        }

        private void onItemClick() {
            // Taps that arrive before a listener is set are ignored.
            if (listener != null) {
                listener.onItemClick(category);
            }
        }

        public void setData(NepSponsorsCategories category) {
            this.category = category;
            // The adapter's stored context is passed here, not the parent's context used to build
            // the card.
            sponsorsCategoriesCardView.setData(context, this.category);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsCategories category);
    }
}
