/*
 * Shows a folder's contents as cards, where each entry is either a subfolder or a document.
 * setData switches the icon and the visible controls by that flag. Tapping the name or the folder
 * arrow calls onViewClicked, and tapping the download icon calls onDownloadClicked, both with the
 * entry bound to that card. The list is held by reference and replaced through
 * setDocumentsAndFolders.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepFolderDocumentDisplay;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {

    private List<NepFolderDocumentDisplay> mFoldersAndDocuments;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Called for taps on both the title and the folder arrow; each receives the bound entry.
         */
        void onViewClicked(NepFolderDocumentDisplay nepFolderDocument);
        void onDownloadClicked(NepFolderDocumentDisplay nepFolderDocument);
    }

    public DocumentsAdapter(Context context, List<NepFolderDocumentDisplay> nepFolderOrDocuments) {
        mFoldersAndDocuments = nepFolderOrDocuments;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDocumentsAndFolders(List<NepFolderDocumentDisplay> documentsAndFolders) {
        mFoldersAndDocuments = documentsAndFolders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Uses the same indexing as the adapter positions; an out-of-range position throws from the
     * list.
     */
    public NepFolderDocumentDisplay getItem(int position) {
        return mFoldersAndDocuments.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.documents_cardview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NepFolderDocumentDisplay folderDocumentAtPosition = mFoldersAndDocuments.get(position);
        holder.setData(folderDocumentAtPosition);
    }

    @Override
    public int getItemCount() {
        return mFoldersAndDocuments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change meaning when the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // each row gets its own view the first time it appears.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIvIcon;
        private TextView mTitleTextView;
        private ImageView mDownloadButton;
        private LinearLayout mLlFolderCountArrow;
        private TextView mTvFolderCount;
        private ImageView mIvFolderArrow;
        private NepFolderDocumentDisplay mNepFolderOrDocument;

        public ViewHolder(View itemView) {
            super(itemView);

            ImageView iv = (ImageView) itemView.findViewById(R.id.ivCircle);
            // The circle's background must be a GradientDrawable for this cast; it is tinted with
            // the secondary background colour once per holder.
            GradientDrawable bgShape = (GradientDrawable) iv.getBackground();
            bgShape.setColor( ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor() );
            ApplicationSettingsHelper.getInstance().applySkin(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.ivIcon);

            mTitleTextView = itemView.findViewById(R.id.tvFileName);
            // The listener is read at click time, so it must be set before rows are tapped; the
            // entry passed is the one from the last setData.
            mTitleTextView.setOnClickListener(v -> {
                mOnItemClickListener.onViewClicked(mNepFolderOrDocument);
            });

            mDownloadButton = itemView.findViewById(R.id.ivDownload);
            mDownloadButton.setOnClickListener(v -> {
                mOnItemClickListener.onDownloadClicked(mNepFolderOrDocument);
            });

            mLlFolderCountArrow = itemView.findViewById(R.id.llFolder);
            mTvFolderCount = itemView.findViewById(R.id.tvFolderCount);
            mIvFolderArrow = itemView.findViewById(R.id.ivFolderArrow);
            mIvFolderArrow.setOnClickListener(v -> {
                mOnItemClickListener.onViewClicked(mNepFolderOrDocument);
            });



        }

        public void setData(NepFolderDocumentDisplay nepFolderOrDocument){
            mNepFolderOrDocument = nepFolderOrDocument;

            // Adjust the layout as per whether or not the object is a folder
            if (mNepFolderOrDocument.getIsFolder()) {
                mIvIcon.setImageResource(R.drawable.ic_folder);
                mDownloadButton.setVisibility(View.INVISIBLE);
                mLlFolderCountArrow.setVisibility(View.VISIBLE);
                // The child count is written only for folders; documents hide the whole count area
                // instead.
                mTvFolderCount.setText(String.valueOf(mNepFolderOrDocument.getChildCount()));
            } else {
                mIvIcon.setImageResource(R.drawable.ic_doc);
                mDownloadButton.setVisibility(View.VISIBLE);
                mLlFolderCountArrow.setVisibility(View.INVISIBLE);
            }



            // The name is set the same way for folders and documents.
            mTitleTextView.setText(nepFolderOrDocument.getName());
        }
    }




}
