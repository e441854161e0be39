// Part of the stand-in for pdfium-android (com.shockwave.pdfium), not pdfium's code: reads the
// page count and the page sizes from a PDF file's bytes.
package com.shockwave.pdfium;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The pages are the page objects (/Type /Page, not /Pages) in page-tree order from the catalog, or in
 * file order when the tree cannot be followed. Each page's size is its /MediaBox (inherited from the
 * page tree when absent; US Letter when there is none), turned by its /Rotate. Objects inside
 * Flate-compressed object streams (/Type /ObjStm) are read too.
 */
final class PdfPages {

    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern STREAM = Pattern.compile("stream(\\r\\n|\\n|\\r)");
    private static final Pattern LENGTH = Pattern.compile("/Length\\s+(\\d+)\\b(?!\\s+\\d+\\s+R)");
    private static final Pattern OBJ_STM = Pattern.compile("/Type\\s*/ObjStm\\b");
    private static final Pattern N = Pattern.compile("/N\\s+(\\d+)");
    private static final Pattern FIRST = Pattern.compile("/First\\s+(\\d+)");
    private static final Pattern CATALOG = Pattern.compile("/Type\\s*/Catalog\\b");
    private static final Pattern PAGES_REF = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)");
    private static final Pattern ROTATE = Pattern.compile("/Rotate\\s+([-+]?\\d+)");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)");

    private static final float[] LETTER = {612f, 792f};

    /** Object number -> its dictionary text (for a stream object, the part before "stream"). */
    private final Map<Integer, String> objects = new LinkedHashMap<>();

    private PdfPages() {
    }

    /** The size of each page in points, {width, height}. */
    static List<float[]> read(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("Not a PDF file");
        }
        PdfPages pdf = new PdfPages();
        List<float[]> sizes = new ArrayList<>();
        try {
            pdf.readObjects(text, data);
            for (String page : pdf.pages()) {
                sizes.add(pdf.pageSize(page));
            }
        } catch (RuntimeException e) {
            throw new IOException("Cannot read the PDF file", e);
        }
        if (sizes.isEmpty()) {
            throw new IOException("No pages found in the PDF file");
        }
        return sizes;
    }

    private void readObjects(String text, byte[] data) {
        Matcher obj = OBJ.matcher(text);
        int from = 0;
        while (from < text.length() && obj.find(from)) {
            int start = obj.end();
            int end = text.indexOf("endobj", start);
            if (end < 0) {
                end = text.length();
            }
            String body = text.substring(start, end);
            Matcher stream = STREAM.matcher(text).region(start, end);
            if (stream.find()) {
                body = text.substring(start, stream.start());
                int dataStart = stream.end();
                int dataEnd = -1;
                Matcher length = LENGTH.matcher(body);
                if (length.find()) {
                    long len = Long.parseLong(length.group(1));
                    if (dataStart + len <= text.length()) {
                        dataEnd = (int) (dataStart + len);
                    }
                }
                if (dataEnd < 0) {
                    dataEnd = text.indexOf("endstream", dataStart);
                    if (dataEnd < 0) {
                        dataEnd = text.length();
                    }
                }
                if (OBJ_STM.matcher(body).find() && body.contains("/FlateDecode")) {
                    readObjectStream(body, data, dataStart, dataEnd);
                }
                end = text.indexOf("endobj", dataEnd);
                if (end < 0) {
                    end = text.length();
                }
            }
            objects.put(Integer.parseInt(obj.group(1)), body);
            from = end + "endobj".length();
        }
    }

    /** The objects stored in a compressed object stream: a header of (number, offset) pairs, then the objects. */
    private void readObjectStream(String dict, byte[] data, int start, int end) {
        Matcher n = N.matcher(dict);
        Matcher first = FIRST.matcher(dict);
        if (!n.find() || !first.find()) {
            return;
        }
        String text;
        try {
            text = new String(inflate(data, start, end - start), StandardCharsets.ISO_8859_1);
        } catch (DataFormatException e) {
            return;
        }
        int count = Integer.parseInt(n.group(1));
        int firstOffset = Integer.parseInt(first.group(1));
        if (firstOffset > text.length()) {
            return;
        }
        String[] header = text.substring(0, firstOffset).trim().split("\\s+");
        count = Math.min(count, header.length / 2);
        for (int i = 0; i < count; i++) {
            int objStart = firstOffset + Integer.parseInt(header[2 * i + 1]);
            int objEnd = i + 1 < count ? firstOffset + Integer.parseInt(header[2 * i + 3]) : text.length();
            if (objStart <= objEnd && objEnd <= text.length()) {
                objects.put(Integer.parseInt(header[2 * i]), text.substring(objStart, objEnd));
            }
        }
    }

    private static byte[] inflate(byte[] data, int offset, int length) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** The page dictionaries in page order. */
    private List<String> pages() {
        List<String> pages = new ArrayList<>();
        for (String dict : objects.values()) {
            Matcher pagesRef;
            if (CATALOG.matcher(dict).find() && (pagesRef = PAGES_REF.matcher(dict)).find()) {
                collect(Integer.parseInt(pagesRef.group(1)), pages, new HashSet<>());
                break;
            }
        }
        if (pages.isEmpty()) {
            for (String dict : objects.values()) {
                if (PAGE.matcher(dict).find()) {
                    pages.add(dict);
                }
            }
        }
        return pages;
    }

    private void collect(int number, List<String> pages, Set<Integer> visited) {
        String dict = objects.get(number);
        if (dict == null || !visited.add(number)) {
            return;
        }
        Matcher kids = KIDS.matcher(dict);
        if (kids.find()) {
            String array = resolve(kids.group(1));
            Matcher ref = REF.matcher(array == null ? "" : array);
            while (ref.find()) {
                collect(Integer.parseInt(ref.group(1)), pages, visited);
            }
        } else if (PAGE.matcher(dict).find()) {
            pages.add(dict);
        }
    }

    private float[] pageSize(String page) {
        float[] size = LETTER;
        // Only /MediaBox is read here. Pdfium instead takes the page size from the /CropBox
        // clipped to the /MediaBox when the page has a crop box, so a cropped page comes out
        // larger in this stub than in pdfium.
        String box = resolve(inherited(page, MEDIA_BOX));
        if (box != null) {
            Matcher number = NUMBER.matcher(box);
            float[] v = new float[4];
            int i = 0;
            while (i < 4 && number.find()) {
                v[i++] = Float.parseFloat(number.group());
            }
            if (i == 4 && v[2] != v[0] && v[3] != v[1]) {
                size = new float[]{Math.abs(v[2] - v[0]), Math.abs(v[3] - v[1])};
            }
        }
        String rotate = inherited(page, ROTATE);
        if (rotate != null && Math.floorMod(Integer.parseInt(rotate), 180) == 90) {
            return new float[]{size[1], size[0]};
        }
        return size;
    }

    /** The value of an inheritable entry: from the page, else from the nearest /Parent that has it. */
    private String inherited(String dict, Pattern entry) {
        for (int depth = 0; dict != null && depth < 64; depth++) {
            Matcher m = entry.matcher(dict);
            if (m.find()) {
                return m.group(1);
            }
            Matcher parent = PARENT.matcher(dict);
            dict = parent.find() ? objects.get(Integer.parseInt(parent.group(1))) : null;
        }
        return null;
    }

    /** A direct value as it is, an indirect reference "n 0 R" as the referenced object's text. */
    private String resolve(String value) {
        if (value == null || value.startsWith("[")) {
            return value;
        }
        Matcher ref = REF.matcher(value);
        return ref.find() ? objects.get(Integer.parseInt(ref.group(1))) : null;
    }
}
