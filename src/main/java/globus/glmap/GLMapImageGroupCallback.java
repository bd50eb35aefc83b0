/*
 * Declares what an image group reads: image and variant counts, variant bitmaps and offsets,
 * per-image indices and positions, and update hooks.
 */
package globus.glmap;

import android.graphics.Bitmap;

public interface GLMapImageGroupCallback {
    int getImagesCount();

    int getImageVariantsCount();

    Bitmap getImageVariantBitmap(int index);

    MapPoint getImageVariantOffset(int index);

    int getImageIndex(int index);

    MapPoint getImagePos(int index);

    void updateStarted();

    void updateFinished();
}
