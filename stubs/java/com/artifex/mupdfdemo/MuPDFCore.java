// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFCore (MuPDF renders with native code that is not
// available here). It opens the PDF file, counts its page objects, and draws a page with the
// platform's PdfRenderer where the platform can.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    /**
     * A page object's type entry; "/Type /Pages" (the page tree) does not match.
     */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final File file;
    private final int pageCount;

    public MuPDFCore(Context context, String path) throws Exception {
        file = new File(path);
        String content = new String(readAll(file), StandardCharsets.ISO_8859_1);
        if (!content.startsWith("%PDF-")) {
            throw new Exception("Cannot open document: " + path + " is not a PDF file");
        }
        int pages = 0;
        Matcher matcher = PAGE_OBJECT.matcher(content);
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * Nothing native is held, so there is nothing to free.
     */
    public void onDestroy() {
    }

    /**
     * The page drawn at the given width on white, or null when the platform cannot draw it.
     */
    Bitmap drawPage(int index, int width) {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(index)) {
            int height = Math.max(1, width * page.getHeight() / page.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (IOException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return bytes;
        }
    }
}
