// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFView (MuPDF renders with native code that is not
// available here): what every page view shown by the reader can do.
package com.artifex.mupdfdemo;

public interface MuPDFView {
    void releaseBitmaps();
}
