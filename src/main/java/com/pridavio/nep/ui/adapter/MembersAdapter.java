/*
 * Feeds a RecyclerView a flat list of rows that mixes letter headers with members. Each row is
 * drawn with a holder that matches its type, and the current letter is pinned as a sticky header
 * through StickyAdapter. getItemViewType reads the row's own type, and onCreateViewHolder picks
 * the layout from it and captures the parent's context. The member holder uses that context to
 * load images and to start the dial and email activities. getHeaderPositionForItem tells the
 * sticky machinery which header owns an item, and getSections with getPositionForSection build a
 * letter index for fast scrolling. Clicks on a member row go to an optional listener.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.shuhart.stickyheader.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MembersAdapter extends StickyAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Shared by every member row: a person icon that is shown while the profile image loads.
     */
    private RequestOptions glideRequestOptions;
    private List<Section> members;
    /**
     * Set from the parent in onCreateViewHolder. Item holders read it when binding and when a
     * button is clicked, so it holds the parent of the most recently created holder.
     */
    private Context context;
    /**
     * May stay null, and item clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MembersAdapter(List<Section> members) {
        this.members = members;
        glideRequestOptions = new RequestOptions();
        glideRequestOptions.placeholder(R.drawable.ic_person_24dp);
    }

    /**
     * Replaces the list reference and redraws all rows. The letter index is not rebuilt here, so
     * getSections must run again before fast-scroll positions match the new list.
     */
    public void setMembers(List<Section> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        // The view type comes from getItemViewType, which is the row's own type. Header rows get
        // the alphabet layout, and every other type gets the member layout.
        if (viewType == Section.HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabet_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = members.get(position);

        // The holder type checks guard the casts: a row is bound only when its holder matches its
        // type, and otherwise the holder is left unchanged.
        if (section.type() == Section.HEADER) {
            if (holder instanceof HeaderViewHolder) {
                HeaderSection headerSection = (HeaderSection) section;
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.setData(headerSection.getLetter());
            }
        } else {
            if (holder instanceof ItemViewHolder) {
                NepSystemUser member = (NepSystemUser) section;
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.setData(member);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return members.get(position).type();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Returns the header index stored on the row, which StickyAdapter uses to choose the row
        // whose letter is pinned at the top.
        return members.get(itemPosition).sectionPosition();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The sticky header has its own layout and holder from onCreateHeaderViewHolder. The
        // position here is a header index, and a non-header row at that index leaves the label
        // unchanged.
        StickyHeaderViewHolder stickyHeaderViewHolder = (StickyHeaderViewHolder) holder;
        Section data = members.get(position);
        if (data instanceof HeaderSection) {
            stickyHeaderViewHolder.setData(((HeaderSection) data).getLetter());
        }
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_custom_layout, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    /**
     * Rebuilds the letter list and mSectionPositions on every call, one entry per distinct
     * uppercase first letter in list order. Example: rows [header A, Anna, Alan, header B, Bob]
     * give letters [A, B] and positions [0, 3]. A member with an empty full name adds no letter.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        mSectionPositions = new ArrayList<>();
        for (int i = 0, size = members.size(); i < size; i++) {
            if (members.get(i) instanceof NepSystemUser && !((NepSystemUser) members.get(i)).getFullName().isEmpty()) {
                String section = String.valueOf(((NepSystemUser) members.get(i)).getFullName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    // Storing i - 1 points at the row just before the first member of a letter,
                    // which is that letter's header when each header comes right before its
                    // members. Row 0 has no row before it, so 0 is kept.
                    if (i > 0) {
                        mSectionPositions.add(i - 1);
                    } else {
                        mSectionPositions.add(i);
                    }
                }
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the list that getSections fills, so getSections must have run first. An index past
        // the number of letters throws IndexOutOfBoundsException.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    private ArrayList<Integer> mSectionPositions;

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView letterLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);

            letterLabel = itemView.findViewById(R.id.letter);
        }

        public void setData(String letter) {
            letterLabel.setText(letter);
        }
    }

    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView stickyHeaderLabel;

        StickyHeaderViewHolder(View itemView) {
            super(itemView);

            stickyHeaderLabel = itemView.findViewById(R.id.sticky_header_label);
        }

        public void setData(String label) {
            stickyHeaderLabel.setText(label);
        }
    }

    /**
     * Not static, so it can read the adapter's context, image options and click listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The member that was bound last. Row clicks and both buttons act on it.
         */
        private NepSystemUser mMember;
        private ImageView mMemberImageView;
        private TextView mNameTextView;
        private TextView mTitleTextView;
        private ImageButton mPhoneButton;
        private ImageButton mEmailButton;

        ItemViewHolder(View itemView) {
            super(itemView);

            mMemberImageView = itemView.findViewById(R.id.memberImageView);
            mNameTextView = itemView.findViewById(R.id.memberNameTextView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);

            mPhoneButton = itemView.findViewById(R.id.phoneButton);
            // Listeners are set once per holder and read mMember at click time, so they follow
            // whichever member the holder was last rebound to.
            mPhoneButton.setOnClickListener(view -> phoneButtonClicked());
            mEmailButton = itemView.findViewById(R.id.emailButton);
            mEmailButton.setOnClickListener(view -> emailButtonClicked());

            itemView.setOnClickListener(clickedView -> onItemClick());

            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        private void onItemClick() {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mMember);
            }
        }

        private void emailButtonClicked() {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI is handled only by mail apps, and the chooser is
            // shown with no title.
            emailIntent.setData(Uri.parse("mailto:" + mMember.getEmail()));
            context.startActivity(Intent.createChooser(emailIntent, null));
        }

        private void phoneButtonClicked() {
            String phoneNumber = mMember.getPhoneNumber();

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            context.startActivity(intent);
        }

        public void setData(NepSystemUser member) {
            mMember = member;

            mNameTextView.setText(mMember.getFullName());
            mTitleTextView.setText(mMember.getTitle());

            int sortOrder = mMember.getSortOrder();
            // Both branches set the typeface because holders are reused, and a bold title left
            // over from a previous member would otherwise stay. Example: a sort order of 3 gives
            // bold, while 0 or any negative value gives normal.
            if (sortOrder > 0) {
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            } else {
                mTitleTextView.setTypeface(null, Typeface.NORMAL);
            }

            // Uses the context captured when the holder was created. The image is cropped to a
            // circle, and the adapter's placeholder shows until it loads.
            Glide.with(context)
                    .setDefaultRequestOptions(glideRequestOptions)
                    .load(mMember.getProfileImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(mMemberImageView);

            String phoneNumber = mMember.getPhoneNumber();
            boolean hidePhoneNumber = mMember.isHidePhoneNumber();
            // Example: a number that is present and not hidden shows the button. A null or empty
            // number, or hidePhoneNumber set to true, removes the button with GONE so it takes no
            // space. The email button is never hidden here.
            boolean showPhoneButton = (phoneNumber != null) && !phoneNumber.isEmpty() && !hidePhoneNumber;

            mPhoneButton.setVisibility(showPhoneButton ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSystemUser member);
    }

    /**
     * Builds a new list of every non-header row, in order. It casts each such row to
     * NepSystemUser, so a row of any other type would throw ClassCastException.
     */
    public List<NepSystemUser> getNepMembers() {
        List<NepSystemUser> nepSystemUsers = new ArrayList<>();
        for (Section section : members) {
            if (section.type() != Section.HEADER) {
                nepSystemUsers.add((NepSystemUser) section);
            }
        }
        return nepSystemUsers;
    }
}
