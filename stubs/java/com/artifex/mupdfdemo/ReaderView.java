// Stand-in for MuPDF's com.artifex.mupdfdemo.ReaderView (MuPDF renders with native code that is
// not available here): a vertical scrolling column of the adapter's page views. onMoveToChild
// reports the page at the top whenever it changes.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ReaderView extends ScrollView {

    private final LinearLayout pages;
    private int currentPage = -1;

    public ReaderView(Context context) {
        super(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        pages.removeAllViews();
        currentPage = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.addView(adapter.getView(i, null, pages), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (pages.getChildCount() > 0) {
            currentPage = 0;
            onMoveToChild(0);
        }
    }

    public void applyToChildren(ViewMapper mapper) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            mapper.applyToView(pages.getChildAt(i));
        }
    }

    /**
     * Called with the index of the page that is now at the top.
     */
    protected void onMoveToChild(int i) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i).getTop() <= t) {
                if (i != currentPage) {
                    currentPage = i;
                    onMoveToChild(i);
                }
                return;
            }
        }
    }

    public interface ViewMapper {
        void applyToView(View view);
    }
}
