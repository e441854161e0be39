// Stand-in for pdfium-android's com.shockwave.pdfium.util.SizeF (its native renderer cannot load on
// the JVM); written from the PDF viewer's calls, not pdfium's code.
package com.shockwave.pdfium.util;

/** A size in fractional pixels. */
public class SizeF {

    private final float width;

    private final float height;

    /**
     * Unlike pdfium's SizeF, this has no toSize.
     */
    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
