/*
 * Shows an alphabetical member list in a RecyclerView where single-letter header rows are mixed
 * into the same Section list as member rows, and the sticky-header library pins the current letter
 * at the top. Each Section reports its own view type and the position of its header, and these
 * drive getItemViewType, onBindViewHolder and getHeaderPositionForItem. Member rows show name and
 * title, and they start the dialer, an email chooser or the click listener. As a SectionIndexer
 * the adapter also builds first-letter sections for fast scrolling, and getNepMembers pulls the
 * member entries back out of the list.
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

import com.bumptech.glide.request.RequestOptions;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.shuhart.stickyheader.StickyAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardOfDirectorsMembersAdapter extends StickyAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>
        implements SectionIndexer {

    /**
     * Mixed list of header and member entries in display order; its indexes are adapter positions,
     * so header rows count as positions too.
     */
    private List<Section> members;
    private RequestOptions glideRequestOptions;
    /**
     * Adapter positions for each letter returned by getSections, in the same order; rebuilt from
     * scratch on every getSections call.
     */
    private ArrayList<Integer> mSectionPositions;
    private OnItemClickListener onItemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder and used by the row buttons to start activities;
     * it is set before any holder exists, since holders are only made there.
     */
    private Context context;
    private boolean isUserAdmin;

    // Constructors
    public BoardOfDirectorsMembersAdapter(List<Section> members, boolean isUserAdmin) {
        this.members = members;
        this.isUserAdmin = isUserAdmin;

        glideRequestOptions = new RequestOptions();
        glideRequestOptions.placeholder(R.drawable.ic_person_24dp);
    }

    // OnClick Listener
    public interface OnItemClickListener {
        void onItemClick(NepMember selectedNepMember);
    }

    // Set Members
    public void setMembers(List<Section> members) {
        // Replaces the whole list and redraws every row; the header positions stored inside the
        // entries must match this new list.
        this.members = members;
        notifyDataSetChanged();
    }

    // Set OnClickListener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // The view type comes from getItemViewType, that is the entry's own type(); anything that
        // is not HEADER gets a member row.
        if (viewType == Section.HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.alphabet_header_layout, parent, false);
            return new HeaderViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section data = members.get(position);
        // The instanceof checks keep a holder of the other kind from being cast; such a holder is
        // simply left as it was.
        if (data.type() == Section.HEADER) {
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setData(((HeaderSection) data).getLetter());
            }
        } else {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).setData((NepMember) data);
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
        // The sticky library asks this for the position of the header a row falls under, and each
        // entry stores that position itself, so for a header at 0 and members at 1 to 3 all four
        // must store 0.
        return members.get(itemPosition).sectionPosition();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
        // The holder passed in is the one from onCreateHeaderViewHolder, so this cast holds; if
        // the entry at headerPosition is not a HeaderSection the pinned label keeps its old text.
        StickyHeaderViewHolder h = (StickyHeaderViewHolder)holder;
        Section data = members.get(headerPosition);
        if (data instanceof HeaderSection) {
            h.setData(((HeaderSection) data).getLetter());
        }
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_custom_layout, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    /**
     * Holder for the floating pinned header, separate from the in-list HeaderViewHolder rows and
     * inflated from its own layout.
     */
    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView stickyHeaderLabel;

        StickyHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            stickyHeaderLabel = itemView.findViewById(R.id.sticky_header_label);
        }

        public void setData(String headerText) {
            this.stickyHeaderLabel.setText(headerText);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView letterLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);
            letterLabel = itemView.findViewById(R.id.letter);
        }

        public void setData(String header) {
            letterLabel.setText(header);
        }
    }

    /**
     * Non-static so the click handlers can read the adapter's listener and context.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMemberImageView;
        private TextView mNameTextView;
        private TextView mTitleTextView;
        private ImageButton mPhoneButton;
        private ImageButton mEmailButton;
        private NepMember mMember;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mMemberImageView = itemView.findViewById(R.id.memberImageView);
            mNameTextView = itemView.findViewById(R.id.memberNameTextView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);
            mPhoneButton = itemView.findViewById(R.id.phoneButton);
            mPhoneButton.setOnClickListener(v -> phoneButtonClicked());
            mEmailButton = itemView.findViewById(R.id.emailButton);
            mEmailButton.setOnClickListener(v -> emailButtonClicked());
            // All three handlers read mMember, which setData sets at bind time, so they act on
            // whichever member the row currently shows.
            itemView.setOnClickListener(v -> onItemClick());

            // The skin is applied once per holder here, not again on each bind.
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
        }

        private void onItemClick() {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mMember);
            }
        }

        private void emailButtonClicked() {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // SENDTO with a mailto URI limits the chooser to email apps; the null title leaves the
            // chooser's default title.
            intent.setData(Uri.parse("mailto:" + mMember.getEmail()));
            context.startActivity(Intent.createChooser(intent, null));
        }

        private void phoneButtonClicked() {
            String phoneNumber = mMember.getPhoneNumber();
            // fromParts encodes the number into the tel URI; ACTION_DIAL only fills in the dialer
            // and does not place the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            context.startActivity(dialIntent);
        }

        public void setData(NepMember nepMember) {
            mMember = nepMember;

            // The name is shown surname first: last name B and first name A give "B A".
            String lastAndFirstName = nepMember.getLastName() +
                    " " + nepMember.getFirstName();
            mNameTextView.setText(lastAndFirstName);
            mTitleTextView.setText(nepMember.getTitle());

            // Both branches set the typeface because holders are reused: a sort order of 2 makes
            // the title bold, while 0 or below resets it to normal so a recycled row does not stay
            // bold.
            if (nepMember.getSortOrder() > 0) {
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            } else {
                mTitleTextView.setTypeface(null, Typeface.NORMAL);
            }

            String phoneNumber = nepMember.getPhoneNumber();
        }
    }

    @Override
    public Object[] getSections() {
        // Section titles are the uppercased first character of each full name, in order of first
        // appearance; only entries that are NepSystemUser count toward them.
        List<String> letters = new ArrayList<>();
        mSectionPositions = new ArrayList<>();
        int sortOrder = 0;
        int size = members.size();
        for (int i = 0; i < size; i++) {
            if (members.get(i) instanceof NepSystemUser) {
                // Index 0 of the full name, so every full name must be non-empty or charAt throws.
                char element = ((NepSystemUser) members.get(i)).getFullName().charAt(sortOrder);
                String letter = String.valueOf(element);
                // This is where the letters are extracted.
                letter = letter.toUpperCase();
                if (!letters.contains(letter))
                {
                    letters.add(letter);
                    // A new letter first seen at index 5 stores position 4; a new letter at index
                    // 0 stores 0.
                    if (i > 0)
                    {
                        mSectionPositions.add(i - 1);
                    }
                    else
                    {
                        mSectionPositions.add(i);
                    }
                }
            }

        }
        return letters.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the list built by the latest getSections call, so getSections must have run first,
        // and sectionIndex must be below the number of letters it returned.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    public List<NepSystemUser> getNepMembers() {
        List<NepSystemUser> nepSystemUsers = new ArrayList<>();
        for (Section s : members) {
            if (s.type() != Section.HEADER) {
                // Every non-header entry must be a NepSystemUser, otherwise this cast throws.
                NepSystemUser u = (NepSystemUser) s;
                nepSystemUsers.add(u);
            }
        }

        return nepSystemUsers;
    }
}
