package io.syvefen.popguidecameratf.tensorflow.java;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** An RGBA_8888 frame (the analysis format of the camera view) as an ARGB bitmap. */
    public static Bitmap convertImageProxyToRGB(ImageProxy image) {
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer bytes = plane.getBuffer();
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Strides locate pixels because rows can be padded; rowStride 2560, pixelStride 4
                // puts pixel (1, 1) at byte 2564.
                int i = y * plane.getRowStride() + x * plane.getPixelStride();
                // Bytes R, G, B, A become one ARGB int; absolute gets leave the buffer position
                // unchanged.
                argb[y * w + x] = (bytes.get(i + 3) & 0xFF) << 24 | (bytes.get(i) & 0xFF) << 16 | (bytes.get(i + 1) & 0xFF) << 8 | (bytes.get(i + 2) & 0xFF);
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The centred square of the bitmap, scaled to width x height and turned upright by rotationDegrees. */
    public static Bitmap resizeCrop(Bitmap bitmap, int width, int height, int rotationDegrees) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // For 640 x 480 to 224 x 224: side 480, crop starts 80 pixels in, scale 224/480.
        matrix.postScale((float) width / side, (float) height / side);
        // Applied after scaling; 90 or 270 degrees swaps the result's width and height.
        matrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side, matrix, true);
    }
}
