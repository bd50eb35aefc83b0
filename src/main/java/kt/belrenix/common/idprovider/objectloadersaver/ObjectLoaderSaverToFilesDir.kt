/*
 * Writes one object to a named file in the app's private files directory using Java serialization,
 * and reads it back. Both methods build the same path from context and fileName, so a load after a
 * save with the same name returns the saved value.
 */
package kt.belrenix.common.idprovider.objectloadersaver

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ObjectLoaderSaverToFilesDir<T>(
    internal var context: Context,
    internal var fileName: String
) {

  @Throws(IOException::class)
  fun saveObject(o: T) {
    val file = File(context.filesDir.toString() + File.separator + fileName)
    // Opening the stream truncates any existing file, so each save replaces the previous object.
    val fos = FileOutputStream(file)
    val os = ObjectOutputStream(fos)
    os.writeObject(o)
    os.close()
    fos.close()
  }

  @Throws(IOException::class, ClassNotFoundException::class)
  fun loadObject(): T? {
    var o: T? = null
    val file = File(context.filesDir.toString() + File.separator + fileName)
    // A missing file yields null rather than an exception.
    if (file.exists()) {
      val fis = FileInputStream(file)
      val `is` = ObjectInputStream(fis)
      o = `is`.readObject() as T
      `is`.close()
      fis.close()
    }
    return o
  }
}
