// Stand-in for in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView (the
// alphabet fast-scroll library is not served here): a RecyclerView that keeps the index bar
// settings it is given. The index bar itself is not drawn.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private int indexTextSize;
    private int indexBarCornerRadius;
    private float indexBarTransparentValue;
    private float indexBarMargin;
    private float indexBarWidth;
    private int previewPadding;
    private int indexBarTextColor;
    private boolean indexBarVisible = true;
    private boolean indexBarHighlightTextVisible;

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexTextSize(int size) {
        this.indexTextSize = size;
    }

    public void setIndexBarCornerRadius(int radius) {
        this.indexBarCornerRadius = radius;
    }

    public void setIndexBarTransparentValue(float value) {
        this.indexBarTransparentValue = value;
    }

    public void setIndexbarMargin(float margin) {
        this.indexBarMargin = margin;
    }

    public void setIndexbarWidth(float width) {
        this.indexBarWidth = width;
    }

    public void setPreviewPadding(int padding) {
        this.previewPadding = padding;
    }

    /**
     * A colour string as Color.parseColor reads it, e.g. "#ff3366cc".
     */
    public void setIndexBarTextColor(String color) {
        this.indexBarTextColor = Color.parseColor(color);
    }

    public void setIndexBarVisibility(boolean visible) {
        this.indexBarVisible = visible;
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        this.indexBarHighlightTextVisible = visible;
    }
}
