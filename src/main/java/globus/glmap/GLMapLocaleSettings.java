package globus.glmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Locale;

/**
 * Name language preferences and unit system passed to native code for localized names and
 * measurements.
 */
public class GLMapLocaleSettings extends GLNativeObject {
    @Retention(RetentionPolicy.SOURCE)
    public static @interface UnitSystem {
        int International = 0;
        int Imperial = 1;
        int Nautical = 2;
    }

    /**
     * Kept so the chosen order can be read back; the native object is built from the same array at
     * construction.
     */
    public final String[] order;
    public final int unitSystem;

    /**
     * Constructor. Initializes settings with current system language, native language fallback and international units.
     */
    public GLMapLocaleSettings() {
        // The system language comes first, then the map's own native name.
        this(new String[] {Locale.getDefault().getLanguage(), "native"}, UnitSystem.International);
    }

    /**
     * Constructor
     *
     * @param order      List of localized name preferences in order of priority. Languages are language codes,
     *                   special value is "native"
     * @param unitSystem {@link UnitSystem}
     * @see UnitSystem
     */
    public GLMapLocaleSettings(String[] order, @UnitSystem int unitSystem) {
        super(init(order, unitSystem));
        this.order = order;
        this.unitSystem = unitSystem;
    }

    /**
     * Language codes the native library accepts in the order list.
     */
    public static native HashSet<String> getValidLanguages();

    private static native long init(String[] order, int unitSystem);

    @Override
    protected native long getDisposeFunction();
}
