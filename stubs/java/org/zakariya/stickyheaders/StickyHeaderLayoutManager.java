// Stand-in for org.zakariya.stickyheaders.StickyHeaderLayoutManager (the sticky-headers library
// is not served here): a vertical list layout; section headers scroll with their rows.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context.
        super(null);
    }
}
