/*
 * Binds a list of news items to card views built in code, one card per item, and passes each card
 * click, with the item shown on that card, to an optional listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.ui.custom.NewsCardView;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List<NepNews> news;
    private Context context;
    private OnItemClickListener listener;

    public NewsAdapter(Context context, List<NepNews> news) {
        this.news = news;
        this.context = context;
    }

    /**
     * Swaps the list reference and redraws every card.
     */
    public void setNews(List<NepNews> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads by position from the current list and throws for an index outside it.
     */
    public NepNews getItem(int position) {
        return news.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is built in code, not inflated, using the parent's context, and it fills the
        // list width.
        NewsCardView newsCardView = new NewsCardView(parent.getContext());
        newsCardView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(newsCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(news.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private NepNews news;
        private NewsCardView newsCardView;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Because of this cast, the holder accepts only NewsCardView item views, which
            // onCreateViewHolder always supplies.
            newsCardView = (NewsCardView) itemView;
            // Set once per holder. The click reports the news stored by the latest setData, so a
            // recycled card reports the item it currently shows.
            newsCardView.setOnClickListener(view -> onItemClick());
        }

        private void onItemClick() {
            // The listener is read at click time, so it can be set or changed after the cards are
            // bound. With no listener set, clicks do nothing.
            if (listener != null) {
                listener.onItemClick(news);
            }
        }

        public void setData(NepNews news) {
            this.news = news;
            newsCardView.setData(news);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepNews news);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
