/*
 * Sets Realm's default configuration at startup with the schema version and migration from
 * CustomRealmMigration. If setup fails with a file error, it deletes the stored database and tries
 * once more.
 */
package io.belrenix.pop_app_android.storage.database

import android.content.Context

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException

object RealmManager {
    /**
     * A second RealmFileException escapes to the caller, and other exceptions are not caught.
     * Writes on the UI thread stay off unless the caller passes true.
     */
    fun initialize(context: Context, allowWritesOnUiThread: Boolean = false) {
        try {
            initRealm(context, allowWritesOnUiThread)
        } catch (ignore: RealmFileException) {
            deleteRealm()
            initRealm(context, allowWritesOnUiThread)
        }
    }

    private fun initRealm(context: Context, allowWritesOnUiThread: Boolean = false) {
        Realm.init(context)
        Realm.setDefaultConfiguration(configBuilder(allowWritesOnUiThread).build())
    }

    private fun deleteRealm() {
        // Does nothing when no default configuration is set.
        Realm.getDefaultConfiguration()?.let { Realm.deleteRealm(it) }
    }

    private fun configBuilder(allowWritesOnUiThread: Boolean): RealmConfiguration.Builder {
        val builder = RealmConfiguration.Builder()
            .allowWritesOnUiThread(allowWritesOnUiThread)
            .schemaVersion(CustomRealmMigration.SCHEMA_VERSION)
            .migration(CustomRealmMigration())
        return builder
    }
}
