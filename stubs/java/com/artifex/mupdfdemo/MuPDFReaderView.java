// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFReaderView (MuPDF renders with native code that
// is not available here). Pages are plain images, so there are no links to click and the external
// link listener is only kept.
package com.artifex.mupdfdemo;

import android.content.Context;

public class MuPDFReaderView extends ReaderView {

    private OnExternalLinkClickListener onExternalLinkClickListener;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    public void setOnExternalLinkClickListener(OnExternalLinkClickListener listener) {
        this.onExternalLinkClickListener = listener;
    }

    public interface OnExternalLinkClickListener {
        void onExternalLinkClicked(String uri);
    }
}
