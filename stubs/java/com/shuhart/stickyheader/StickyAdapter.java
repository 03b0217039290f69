// Stand-in for com.shuhart.stickyheader.StickyAdapter (the sticky-header library is not served
// here): a RecyclerView adapter that also supplies the floating header drawn by
// StickyHeaderItemDecorator.
package com.shuhart.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class StickyAdapter<SVH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * The adapter position of the header row that owns the row at itemPosition.
     */
    public abstract int getHeaderPositionForItem(int itemPosition);

    public abstract void onBindHeaderViewHolder(SVH holder, int headerPosition);

    public abstract SVH onCreateHeaderViewHolder(ViewGroup parent);
}
