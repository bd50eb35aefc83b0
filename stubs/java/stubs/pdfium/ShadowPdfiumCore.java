// Stand-in for the PDFium native library of the PDF viewer under Robolectric: opens a PDF from its file,
// counts its pages and reads each page's MediaBox (uncompressed page objects), loads pages and renders them
// as blank white paper; no links, bookmarks or metadata.
package stubs.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class ShadowPdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Map<Long, List<float[]>> docs = new ConcurrentHashMap<>();
    private static final Map<Long, float[]> pages = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1);

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            bytes = in.readAllBytes();
        }
        // The password is passed through but never checked, so a protected file opens here.
        // PdfiumCore would throw PdfPasswordException for a missing or wrong password.
        long id = nativeOpenMemDocument(bytes, password);
        try {
            Constructor<PdfDocument> c = PdfDocument.class.getDeclaredConstructor();
            c.setAccessible(true);
            PdfDocument doc = c.newInstance();
            for (String f : new String[]{"mNativeDocPtr", "parcelFileDescriptor"}) {
                Field field = PdfDocument.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(doc, f.equals("mNativeDocPtr") ? (Object) id : fd);
            }
            return doc;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] bytes, String password) throws IOException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File is not a PDF");
        // The fallback box is the first MediaBox anywhere in the file, which may belong to another
        // page. PDFium instead inherits a page's box from its own parent Pages nodes.
        float[] inherited = box(text, new float[]{0, 0, 612, 792});
        List<float[]> sizes = new ArrayList<>();
        for (String obj : text.split("endobj")) {
            if (PAGE.matcher(obj).find()) sizes.add(box(obj, inherited));
        }
        if (sizes.isEmpty()) throw new IOException("PDF has no pages");
        long id = next.getAndIncrement();
        docs.put(id, sizes);
        return id;
    }

    private static float[] box(String text, float[] otherwise) {
        Matcher m = BOX.matcher(text);
        if (!m.find()) return otherwise;
        return new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    @Implementation
    protected int nativeGetPageCount(long doc) {
        return docs.get(doc).size();
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long doc, int index, int dpi) {
        float[] s = docs.get(doc).get(index);
        return new Size(Math.round(s[0] * dpi / 72f), Math.round(s[1] * dpi / 72f));
    }

    @Implementation
    protected long nativeLoadPage(long doc, int index) {
        long id = next.getAndIncrement();
        pages.put(id, docs.get(doc).get(index));
        return id;
    }

    @Implementation
    protected void nativeRenderPageBitmap(long page, Bitmap bitmap, int dpi, int startX, int startY, int drawSizeHor,
                                          int drawSizeVer, boolean annotations) {
        if (pages.containsKey(page)) bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected long[] nativeGetPageLinks(long page) {
        return new long[0];
    }

    @Implementation
    protected void nativeClosePage(long page) {
        pages.remove(page);
    }

    @Implementation
    protected void nativeCloseDocument(long doc) {
        docs.remove(doc);
    }
}
