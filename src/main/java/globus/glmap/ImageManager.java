/*
 * Loads an asset image as a Bitmap and picks the decoder by file extension. SVG files are read
 * whole into a byte array and rendered natively at the stored screen scale, with a size limit and
 * a color. Any other file goes through BitmapFactory and is copied into a new ARGB_8888 bitmap.
 * The screen scale either comes straight from the caller or is worked out from the display's
 * scaled density. On either path, an exception is logged and the method returns null instead of
 * throwing.
 */
package globus.glmap;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.webkit.MimeTypeMap;

import java.io.InputStream;

public class ImageManager
{
    private final AssetManager assetManager;
    
    public float screenScale;
    
    public ImageManager (AssetManager am, float screenscale)
    {
        assetManager = am;
        screenScale = screenscale;
    }
    
    public ImageManager (AssetManager am, Display defaultDisplay)
    {
        assetManager = am;
        
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        
        // Rounds the scaled density to the nearest half step. For example, 2.625 becomes 5.25,
        // which rounds to 5 and gives 2.5; 1.3 becomes 2.6, which rounds to 3 and gives 1.5.
        screenScale = Math.round(metrics.scaledDensity * 2) / 2.0f;

        Log.w("ImageManager", String.format("Density %f (dpi=%d, scale=%f)", metrics.density, metrics.densityDpi, metrics.scaledDensity));
    }
    
    public Bitmap open (String uri, float maxSize, int color)
    {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri);
        if (ext.equalsIgnoreCase("svg"))
        {
            try
            {
                InputStream ins = assetManager.open(uri);
                
                byte[] buffer = new byte[ins.available()];

                ins.read(buffer);
                ins.close();
                
                // Uses the scale fixed by whichever constructor built this manager, so the same
                // SVG can render at different sizes on different managers.
                return renderSVG(buffer, screenScale, maxSize, color);
            }
            catch (Exception ex)
            {
                Log.v("ImageManager", "svg loading failed:"+ex.getMessage());
                ex.printStackTrace();
                return null;
            }
        }
        
        try
        {
            // BitmapFactory returns null for data it cannot decode, so getWidth then throws, and
            // the catch below turns that into a null result.
            Bitmap mBitmap = BitmapFactory.decodeStream(assetManager.open(uri));
            int mWidth = mBitmap.getWidth();
            int mHeight = mBitmap.getHeight(); 

            // Copies every pixel, width times height ints (256 by 256 gives 65,536), so the
            // decoded bitmap can be recycled and replaced by one in ARGB_8888, whatever config the
            // decoder chose.
            int[] pixels = new int[mWidth*mHeight];
            
            mBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            mBitmap.recycle();
            mBitmap = Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
            return mBitmap;
        }
        catch (Exception ex)
        {
            Log.v("ImageManager", "loading failed:"+ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Gets the full file contents plus the scale, size limit and color from open.
     */
    private native Bitmap renderSVG (byte[] data, float screenScale, float maxSize, int color);
}
