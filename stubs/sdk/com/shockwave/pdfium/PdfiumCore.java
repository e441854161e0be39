// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (its native renderer cannot load on
// the JVM); written from the PDF viewer's calls, not pdfium's code. Page count and page sizes are
// read from the PDF bytes (PdfPages); pages render as blank white bitmaps; no outline, no links.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    /** Screen density: page sizes in points (1/72 inch) are given to the viewer in pixels at this dpi. */
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole file; the descriptor stays open until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Not closed here: closing the stream would close the descriptor the document owns.
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new PdfDocument(PdfPages.read(out.toByteArray()), fd);
    }

    /**
     * The password is ignored in both overloads, unlike pdfium, which uses it to open an encrypted
     * document.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(PdfPages.read(data), null);
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.fileDescriptor != null) {
            try {
                doc.fileDescriptor.close();
            } catch (IOException ignored) {
            }
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    /** Nothing to open; the page index serves as the handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] size = doc.pageSizes.get(index);
        return new Size(toPixels(size[0]), toPixels(size[1]));
    }

    /** Pages have no content here: the part of the page drawn into the bitmap is plain white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        // pdfium's Meta carries the title, author and other fields; this one has none.
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /**
     * Maps a rectangle in page points (origin bottom-left, y up) to the device rectangle the page
     * occupies at (startX, startY) with size (sizeX, sizeY); rotate is taken as 0.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] size = doc.pageSizes.get(pageIndex);
        float scaleX = sizeX / size[0];
        float scaleY = sizeY / size[1];
        return new RectF(startX + coords.left * scaleX, startY + (size[1] - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (size[1] - coords.bottom) * scaleY);
    }

    private int toPixels(float points) {
        return (int) (points * densityDpi / 72f);
    }
}
