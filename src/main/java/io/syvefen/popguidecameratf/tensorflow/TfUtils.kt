/*
 * Reads app assets: a bitmap, a label list, or a model copied out to a cache file so that it can
 * be handled as a File.
 */
package io.syvefen.popguidecameratf.tensorflow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

object TfUtils {

    @Throws(IOException::class)
    fun getBitmapFromAsset(context: Context, path: String): Bitmap = context.assets.open(path).use{
        // The copy gives a mutable ARGB_8888 bitmap whatever format the decoder produced.
        return BitmapFactory.decodeStream(it).copy(Bitmap.Config.ARGB_8888, true)
    }

    @Throws(IOException::class)
    fun loadLabelList(context: Context, path: String): List<String> {
        val labels = ArrayList<String>()
        // Each line of the asset becomes one label, in file order.
        BufferedReader(InputStreamReader(context.assets.open(path), Charsets.UTF_8)).forEachLine {
            labels.add(it)
        }
        return labels
    }

    @Throws(IOException::class)
    fun loadTestTfliteFile(context: Context, path: String): File{
        // Fails with IllegalStateException when external storage is unavailable.
        val externalCacheDir = context.externalCacheDir
            ?: throw IllegalStateException("external dir should not be null")
        // The file name is fixed, so each call overwrites the previous copy.
        val file = File(externalCacheDir.path + "/tf")
        file.outputStream().use {fos ->
            context.assets.open(path).use { fis ->
                fis.copyTo(fos)
            }
        }
        return file
    }
}
