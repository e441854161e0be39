// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (its native renderer cannot load on
// the JVM); written from the PDF viewer's calls, not pdfium's code.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.List;

/** An opened document: the size of each page in PDF points (width, height), rotation applied. */
public class PdfDocument {

    final List<float[]> pageSizes;

    /** The descriptor the document was opened from, closed by PdfiumCore.closeDocument; null for bytes. */
    final ParcelFileDescriptor fileDescriptor;

    PdfDocument(List<float[]> pageSizes, ParcelFileDescriptor fileDescriptor) {
        this.pageSizes = pageSizes;
        this.fileDescriptor = fileDescriptor;
    }

    /** Document information; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page; the stand-in reads no links. */
    public static class Link {

        private final RectF bounds;

        private final Integer destPageIdx;

        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
