/*
 * Shows a list of links as cards, each displaying the link's name, and passes the bound link to
 * the listener when a card is clicked. The list reference is kept as given and replaced wholesale
 * by setExternalLinks. The inflater is created once from the constructor's context and reused for
 * every row.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class ExternalLinksAdapter extends RecyclerView.Adapter<ExternalLinksAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private List<NepLink> externalLinks;
    private LayoutInflater layoutInflater;

    public ExternalLinksAdapter(Context context, List<NepLink> links) {
        this.externalLinks = links;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setExternalLinks(List<NepLink> externalLinks) {
        this.externalLinks = externalLinks;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * index runs from 0 to getItemCount() - 1, in the same order the rows are shown.
     */
    public NepLink getItem(int index) {
        return this.externalLinks.get(index);
    }

    @Override
    public ExternalLinksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_external_link, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepLink externalLink = this.externalLinks.get(position);
        holder.setData(externalLink);
    }

    @Override
    public int getItemCount() {
        return this.externalLinks.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NepLink externalLink);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private NepLink link;
        private TextView itemName;
        private CardView rootCardView;

        public ViewHolder(View view) {
            super(view);
            this.itemName = view.findViewById(R.id.item_name);
            this.rootCardView = view.findViewById(R.id.root_card_view);

            // The listener is read at click time without a null check, so one must be set before a
            // card is clicked. link is whatever the last setData stored.
            this.rootCardView.setOnClickListener((view1) -> onItemClickListener.onItemClick(link));

            // The skin is applied once, when the row is created; setData only changes the text.
            ApplicationSettingsHelper.getInstance().applySkin(view);
        }

        public void setData(NepLink externalLink) {
            this.link = externalLink;
            this.itemName.setText(externalLink.getName());
        }
    }
}
