/*
 * Wraps a native style parser that takes style text or byte buffers step by step and produces a
 * GLMapVectorCascadeStyle. Resources that the style names are fetched through a
 * ResourceLoadCallback. The caller can supply that callback, build it from an asset folder, or
 * leave it null. Options cross to native code as parallel key and value lists.
 */
package globus.glmap;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLMapStyleParser extends GLNativeObject {
    public interface ResourceLoadCallback {
        byte[] loadResource(String name);
    }
    protected static native long create(ResourceLoadCallback loadCallback);
    @Override
    protected native long getDisposeFunction();

    /**
     * Resolves each resource name to the asset path made of the folder, a slash and the name.
     */
    private static class AssetResourceLoad implements ResourceLoadCallback {
        final AssetManager assetManager;
        final String path;

        AssetResourceLoad(AssetManager assetManager, String path) {
            this.assetManager = assetManager;
            this.path = path;
        }

        @Override
        public byte[] loadResource(String name) {
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(path + "/" + name);
                // The buffer is sized by available() and filled in one read. A short read, a
                // missing asset or any other IOException yields null rather than partial data.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                if (inputStream.read(buffer) < size)
                    return null;
                return buffer;
            } catch (IOException e) {
                return null;
            }
            finally {
                // The stream is closed on every path, and a failure while closing is ignored.
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
            }
        }
    }

    public GLMapStyleParser(ResourceLoadCallback loadCallback) {
        super(create(loadCallback));
    }

    public GLMapStyleParser(AssetManager assetManager, String path) {
        super(create(new AssetResourceLoad(assetManager, path)));
    }

    /**
     * Without a loader, native code receives a null callback.
     */
    public GLMapStyleParser() {
        super(create(null));
    }

    public native boolean parseNextBuffer(byte[] buffer);
    private native void setOptions(final List<String> keys, final List<String> values, boolean overrideExisting);

    /**
     * keySet and values of the same unmodified map iterate in matching order, so index i of both
     * lists forms one pair. A null overrideExisting throws when it is unboxed.
     */
    public void setOptions(Map<String, String> options, Boolean overrideExisting) {
        setOptions(new ArrayList<>(options.keySet()), new ArrayList<>(options.values()), overrideExisting);
    }

    public native String[] getAllOptions();

    public native boolean parseNextString(String text);
    public native GLMapVectorCascadeStyle finish();
    public native GLMapVectorCascadeStyle parseFromResources();
    public native GLMapError getError();
    public native void setClampZoomMask(int mask);
}
