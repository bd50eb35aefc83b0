/*
 * Keeps one random UUID per installation in a file in the app's files directory, and hands out
 * fresh UUIDs for sessions. getId reads the file through ObjectLoaderSaverToFilesDir; when nothing
 * is read, it generates a new UUID and saves it for later calls.
 */
package kt.belrenix.common.idprovider

import android.content.Context
import android.util.Log
import java.util.UUID
import kt.belrenix.common.idprovider.objectloadersaver.ObjectLoaderSaverToFilesDir

object InstallationId {
  val ID_FILE_NAME = "installationId.obj"

  @JvmStatic
  fun getId(context: Context): String? {
    // Load failures are logged and return null, so an unreadable file leads to a new id that
    // overwrites it.
    var installationId: String? = loadId(context)

    if (installationId == null) {
      installationId = generateNewId()
      try {
        saveId(context, installationId)
      } catch (e: Exception) {
        e.printStackTrace()
        installationId = null
      }

    }
    return installationId
  }

  /**
   * Each read returns a new UUID, and none is stored.
   */
  val newSessionId: String
    get() = generateNewId()

  private fun getLoaderSaver(context: Context): ObjectLoaderSaverToFilesDir<String> {
    return ObjectLoaderSaverToFilesDir(context, ID_FILE_NAME)
  }

  private fun generateNewId(): String {
    val id = UUID.randomUUID().toString()
    return id
  }

  private fun saveId(context: Context, id: String) {
    try {
      getLoaderSaver(context).saveObject(id)
    } catch (e: Exception) {
      Log.e("saveId", e.message + "")
    }
  }

  private fun loadId(context: Context): String? {
    var id: String? = null
    try {
      id = getLoaderSaver(context).loadObject()
    } catch (e: Exception) {
      Log.e("loadId", e.message + "")
    }
    return id
  }
}
