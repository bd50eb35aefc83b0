/*
 * Holds one app-wide RoomConnector and the four callbacks it reports through. setListeners must
 * run before enterRoom, because enterRoom copies the stored callbacks only into a connector it
 * creates, and a connector it reuses keeps the callbacks it already has. release detaches the
 * callbacks, drops the connector and reports "Release" through the error callback. disconnect
 * first tells the connector to disconnect and then releases.
 */
package kt.belrenix.common.stream

import android.app.Activity
import android.content.Context
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StreamInteractor @Inject constructor(val context: Context) {

    var roomConnector: RoomConnector? = null

    private var observable: Disposable? = null

    private var onConnectError: ((String) -> Unit)? = null
    private var onConnectToServerSuccess: ((String) -> Unit)? = null
    private var onConnectToSpeakerSuccess: ((String) -> Unit)? = null
    private var onClickConnect: ((String) -> Unit)? = null

    fun enterRoom(activity: Activity, installationId: String) {
        // Later setListeners calls never reach a connector that is already held here.
        val roomC = this.roomConnector ?: RoomConnector(
            context
            , installationId
        ).also {
            it.onConnectToServer = onConnectToServerSuccess
            it.onConnectToSpeaker = onConnectToSpeakerSuccess
            it.onConnectError = onConnectError
            it.onClickConnect = onClickConnect
        }

        roomConnector = roomC
        roomC.create(activity)
    }

    fun release() {
        roomConnector?.let {
            it.onConnectError = null
            it.onConnectToServer = null
            it.onConnectToSpeaker = null
            it.onClickConnect = null
        }
        roomConnector = null
        // This runs after the connector is cleared, so the error listener also receives plain
        // releases with the text "Release".
        onConnectError?.invoke("Release")
        observable?.dispose()
        observable = null
    }

    fun disconnect() {
        roomConnector?.disconnect()
        release()
    }

    fun isConnectedOrConnecting() : Boolean {
        // This reads as (connector state, or false) || observable != null, so a live disposable
        // counts as connected even without a connector.
        return roomConnector?.isConnectedOrConnecting ?: false || observable != null
    }

    fun getRoom() : String? {
        return roomConnector?.room
    }

    fun setListeners(
        onConnectToServerSuccess: (String) -> Unit
        , onConnectToSpeakerSuccess: (String) -> Unit
        , onConnectError: (String) -> Unit
        , onClickConnect: (String) -> Unit
    ) {
        this.onConnectError = onConnectError
        this.onConnectToServerSuccess = onConnectToServerSuccess
        this.onConnectToSpeakerSuccess = onConnectToSpeakerSuccess
        this.onClickConnect = onClickConnect
    }
}
