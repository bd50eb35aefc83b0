// Stand-in for the live-stream connector (com.voxtours.vow), for running under the JVM/Robolectric: checks a room
// on the REST API (GET <api>rooms/<id>?listener_id=..) and joins it over the room websocket; no WebRTC media. A
// message of type "answer" on the socket counts as the presenter connected. Callbacks run on the main thread.
package com.voxtours.vow.handlers

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.voxtours.vow.storage.ListenerSettings
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.webrtc.PeerConnection.IceConnectionState

class StreamConnector(private val context: Context) {

    interface Listener {
        fun onNewConnectionState(newState: IceConnectionState, listenerInfo: ListenerInfo)
        fun onWaitingPresenterAnswer()
    }

    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private var call: Call? = null
    private var socket: WebSocket? = null
    private var info = ListenerInfo("", "")

    fun checkRoom(url_rest_api: String, listener_id: String, stream_id: String, success: () -> Unit, failure: (Throwable) -> Unit) {
        info = ListenerInfo(listener_id, stream_id)
        val url = url_rest_api.toHttpUrl().newBuilder().addPathSegment("rooms").addPathSegment(stream_id)
            .addQueryParameter("listener_id", listener_id).build()
        call = client.newCall(Request.Builder().url(url).build()).apply {
            enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { failure(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val ok = response.use { it.isSuccessful }
                    main.post {
                        if (ok) {
                            ListenerSettings(context).setCurrentRooms(stream_id)
                            success()
                        } else failure(IOException("Room $stream_id is not available (HTTP ${response.code})"))
                    }
                }
            })
        }
    }

    fun connect(url: String, isCaller: Boolean, callback: Listener) {
        val joined = info
        socket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(JSONObject().put("type", "join").put("room", joined.room)
                    .put("listener_id", joined.listenerId).put("caller", isCaller).toString())
                main.post { callback.onWaitingPresenterAnswer() }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (runCatching { JSONObject(text).optString("type") }.getOrNull() == "answer")
                    main.post { callback.onNewConnectionState(IceConnectionState.CONNECTED, joined) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                main.post { callback.onNewConnectionState(IceConnectionState.CLOSED, joined) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                main.post { callback.onNewConnectionState(IceConnectionState.FAILED, joined) }
            }
        })
    }

    fun disconnect() {
        call?.cancel()
        socket?.close(1000, "disconnect")
        socket = null
    }
}
