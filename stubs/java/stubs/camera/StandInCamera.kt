// Stand-in for the device camera (CameraX capture and analysis), which can't run under the JVM/Robolectric:
// the lens sees [scene], a bitmap tests or the start may set; photos and analysis frames are taken from it.
package stubs.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import java.io.File
import java.nio.ByteBuffer

class StandInCamera {
    private val handler = Handler(Looper.getMainLooper())
    private var analysis: Runnable? = null

    /** Writes what the lens sees to [file] as a JPEG. */
    fun takePicture(file: File): File {
        file.parentFile?.mkdirs()
        file.outputStream().use { scene.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Hands [analyzer] an RGBA_8888 frame of the scene every [periodMs] on the main thread, until [stopAnalysis]. */
    fun startAnalysis(periodMs: Long, analyzer: (ImageProxy) -> Unit) {
        stopAnalysis()
        analysis = object : Runnable {
            override fun run() {
                analyzer(Frame(scene))
                handler.postDelayed(this, periodMs)
            }
        }.also { handler.post(it) }
    }

    fun stopAnalysis() {
        analysis?.let(handler::removeCallbacks)
        analysis = null
    }

    /** One RGBA_8888 frame: a single plane of r, g, b, a bytes per pixel. */
    private class Frame(bitmap: Bitmap) : ImageProxy {
        private val w = bitmap.width
        private val h = bitmap.height
        private val bytes = ByteBuffer.allocate(w * h * 4).apply {
            IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
                .forEach { put((it shr 16).toByte()).put((it shr 8).toByte()).put(it.toByte()).put((it ushr 24).toByte()) }
            rewind()
        }
        private var crop = Rect(0, 0, w, h)
        private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, android.graphics.Matrix(), 0)
        private val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = w * 4
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = bytes
        }

        /**
         * Empty, so frames keep coming whether or not the analyzer closes them; CameraX delivers
         * no further frame until it is closed.
         */
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes() = arrayOf(plane)
        override fun getImageInfo(): ImageInfo = info
        override fun getImage() = null
    }

    companion object {
        var scene: Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
    }
}
