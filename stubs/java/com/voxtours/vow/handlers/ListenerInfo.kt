// Stand-in for the live-stream library's listener info, for running under the JVM/Robolectric.
package com.voxtours.vow.handlers

data class ListenerInfo(val listenerId: String, val room: String)
