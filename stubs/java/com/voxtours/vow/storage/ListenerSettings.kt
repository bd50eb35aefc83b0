// Stand-in for the live-stream library's listener settings, for running under the JVM/Robolectric:
// remembers the last room joined.
package com.voxtours.vow.storage

import android.content.Context

class ListenerSettings(context: Context) {
    private val prefs = context.getSharedPreferences("vow_listener", Context.MODE_PRIVATE)

    fun getCurrentRooms(): String = prefs.getString(ROOMS, "") ?: ""

    fun setCurrentRooms(room: String) = prefs.edit().putString(ROOMS, room).apply()

    private companion object { const val ROOMS = "current_rooms" }
}
