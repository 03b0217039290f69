// Stand-in for MuPDF's page view (MuPDF renders with native code that is not available here): one
// page of the document as an image, blank where the platform cannot draw it.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class MuPDFPageView extends ImageView implements MuPDFView {

    private final MuPDFCore core;
    private Bitmap bitmap;

    MuPDFPageView(Context context, MuPDFCore core) {
        super(context);
        this.core = core;
        setAdjustViewBounds(true);
    }

    void setPage(int index) {
        releaseBitmaps();
        bitmap = core.drawPage(index, getResources().getDisplayMetrics().widthPixels);
        setImageBitmap(bitmap);
    }

    @Override
    public void releaseBitmaps() {
        setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
