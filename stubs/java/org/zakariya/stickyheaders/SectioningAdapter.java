// Stand-in for org.zakariya.stickyheaders.SectioningAdapter (the sticky-headers library is not
// served here): a RecyclerView adapter over sections, each an optional header row followed by its
// item rows, flattened into one list. Headers are laid out inline, so no ghost header rows are
// made.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex,
                                              int itemUserType);

    /**
     * The placeholder a sticky layout puts where a floating header sits. Headers stay inline in
     * this stand-in, so it never asks for one.
     */
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(new View(parent.getContext()));
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += (doesSectionHaveHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, location[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, location[0], location[1], 0);
        }
    }

    /**
     * {section index, item index in the section, or -1 for the section's header}.
     */
    private int[] locate(int position) {
        int remaining = position;
        for (int section = 0; section < getNumberOfSections(); section++) {
            if (doesSectionHaveHeader(section)) {
                if (remaining == 0) {
                    return new int[]{section, -1};
                }
                remaining--;
            }
            int items = getNumberOfItemsInSection(section);
            if (remaining < items) {
                return new int[]{section, remaining};
            }
            remaining -= items;
        }
        throw new IndexOutOfBoundsException("No row at adapter position " + position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends RecyclerView.ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
