/*
 * Runs a dialog where a listener types a six-character room code, checks the code over a REST call
 * and then opens a WebRTC stream through StreamConnector, reporting each outcome through the
 * nullable callback properties. create builds the views, fills in the last stored room and wires
 * the text watchers. Every edit then runs updateViewState, which arms the connect button only when
 * gatherSymbols yields a full code. A click calls checkRoom and, on success, connect, whose ICE
 * and presenter events dismiss the dialog and fire callbacks. isConnectedOrConnecting, dialog and
 * cachedRoom are shared by all these paths, and create must run before any method that touches the
 * lateinit views.
 */
package kt.belrenix.common.stream

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.voxtours.vow.handlers.ListenerInfo
import com.voxtours.vow.handlers.StreamConnector
import com.voxtours.vow.storage.ListenerSettings
import kt.belrenix.common.R
import org.webrtc.PeerConnection

/**
 * uuid is sent as listener_id on every room check.
 */
class RoomConnector(context: Context, private val uuid: String) {
	internal val streamConnector = StreamConnector(context)
	
	/**
	 * Fires at most once per connect click, when ICE first reaches CONNECTED or COMPLETED, with
	 * the dashed code such as "ABC-123".
	 */
	var onConnectToSpeaker: ((room: String) -> Unit)? = null
	var onConnectToServer: ((room: String) -> Unit)? = null
	
	/**
	 * Receives the REST failure message (or "Unknown problem"), or a fixed message when ICE drops
	 * while the dialog is still open.
	 */
	var onConnectError: ((reason: String) -> Unit)? = null
	/**
	 * Receives the code without its dash, for example "ABC123", before any connection work starts.
	 */
	var onClickConnect: ((room: String) -> Unit)? = null
	
	private lateinit var symbol1_edit_text: EditText
	private lateinit var symbol2_edit_text: EditText
	private lateinit var symbol3_edit_text: EditText
	private lateinit var symbol4_edit_text: EditText
	private lateinit var symbol5_edit_text: EditText
	private lateinit var symbol6_edit_text: EditText
	private lateinit var dismissButton: View
	private lateinit var connectButton: Button
	private lateinit var progress_bar_view: ProgressBar
	
	/**
	 * Set on a connect click and by onWaitingPresenterAnswer; cleared by disconnect, a failed room
	 * check or a closed, disconnected or failed ICE state.
	 */
	var isConnectedOrConnecting = false
		private set
	
	/**
	 * Flipped by a long press on the dialog; it selects both the server URLs and the title colour.
	 */
	private var isProduction = true
	
	private fun updateTitleTextColor(parentView: TextView) {
		parentView.setTextColor(ContextCompat.getColor(parentView.context, if (isProduction) android.R.color.black else android.R.color.holo_red_dark))
	}
	
	/**
	 * Must run before anything else on this class, because the edit texts, buttons and progress
	 * bar are lateinit and are only assigned here.
	 */
	@SuppressLint("SetTextI18n")
	fun create(context: Context) {
		val parentView = LayoutInflater.from(context).inflate(R.layout.join_room_dialog, null)
		
		val titleView = parentView.findViewById<TextView>(R.id.titleView)
		// A long press on the dialog switches between production and staging servers
		parentView.setOnLongClickListener {
			isProduction = !isProduction
			updateTitleTextColor(titleView)
			true
		}
		updateTitleTextColor(titleView)
		
		
		symbol1_edit_text = parentView.findViewById(R.id.symbol1_edit_text)
		symbol2_edit_text = parentView.findViewById(R.id.symbol2_edit_text)
		symbol3_edit_text = parentView.findViewById(R.id.symbol3_edit_text)
		symbol4_edit_text = parentView.findViewById(R.id.symbol4_edit_text)
		symbol5_edit_text = parentView.findViewById(R.id.symbol5_edit_text)
		symbol6_edit_text = parentView.findViewById(R.id.symbol6_edit_text)
		
		dismissButton = parentView.findViewById(R.id.dismiss_button)
		// A stored "ABC-123" becomes "ABC123", one character per field. A code shorter than six
		// throws inside the try, which logs it and leaves the earlier fields filled.
		val lastUsedRoom = ListenerSettings(context).getCurrentRooms()
		
		if (lastUsedRoom.isNotEmpty()) {
			try {
				val lastUsedRoomStr = lastUsedRoom.replace("-", "")
				symbol1_edit_text.setText("${lastUsedRoomStr[0]}")
				symbol2_edit_text.setText("${lastUsedRoomStr[1]}")
				symbol3_edit_text.setText("${lastUsedRoomStr[2]}")
				symbol4_edit_text.setText("${lastUsedRoomStr[3]}")
				symbol5_edit_text.setText("${lastUsedRoomStr[4]}")
				symbol6_edit_text.setText("${lastUsedRoomStr[5]}")
			} catch (e: Throwable) {
				Log.e("error", e.message ?: "")
			}
		}
		
		connectButton = parentView.findViewById(R.id.join_stream_button)
		progress_bar_view = parentView.findViewById(R.id.progress_bar_view)
		
		// The shown dialog is kept in the dialog field so the connection callbacks can dismiss it.
		// It is not cancelable, so only disconnect or the connect flow closes it.
		val alertDialog = AlertDialog.Builder(context)
				.setCancelable(false)
				.setView(parentView)
				.show().also {
					dialog = it
				}
		alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		
		// All six fields share symbolsWatcher. The text set above is placed before any watcher
		// exists, so filling it in moves no focus.
		arrayOf(
				symbol1_edit_text,
				symbol2_edit_text,
				symbol3_edit_text,
				symbol4_edit_text,
				symbol5_edit_text,
				symbol6_edit_text
		).forEach {
			it.addTextChangedListener(symbolsWatcher)
		}
		
		// Each field's watcher moves focus forward after one typed character and back after a
		// deletion. The ends of the chain pass null.
		symbol1_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(null, symbol1_edit_text, symbol2_edit_text))
		symbol2_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(symbol1_edit_text, symbol2_edit_text, symbol3_edit_text))
		symbol3_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(symbol2_edit_text, symbol3_edit_text, symbol4_edit_text))
		symbol4_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(symbol3_edit_text, symbol4_edit_text, symbol5_edit_text))
		symbol5_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(symbol4_edit_text, symbol5_edit_text, symbol6_edit_text))
		symbol6_edit_text.addTextChangedListener(PrevNextFocusTextWatcher(symbol5_edit_text, symbol6_edit_text, null))
		// The first field gets no backspace watcher because it has no earlier field.
		addBackspaceWatcher(symbol2_edit_text, symbol1_edit_text)
		addBackspaceWatcher(symbol3_edit_text, symbol2_edit_text)
		addBackspaceWatcher(symbol4_edit_text, symbol3_edit_text)
		addBackspaceWatcher(symbol5_edit_text, symbol4_edit_text)
		addBackspaceWatcher(symbol6_edit_text, symbol5_edit_text)
		dismissButton.setOnClickListener {
			disconnect()
		}
		
		// Needed once here, because the prefilled text arrived before symbolsWatcher was attached.
		updateViewState()
	}
	
	/**
	 * "ABC" and "123" give "ABC-123". Partly empty fields give shorter results such as "AB-1".
	 */
	private fun gatherSymbols(): String {
		return "${
			arrayOf(
					symbol1_edit_text,
					symbol2_edit_text,
					symbol3_edit_text
			).joinToString(
					separator = "",
					transform = { it.text.toString() }
			)
		}-${
			arrayOf(
					symbol4_edit_text,
					symbol5_edit_text,
					symbol6_edit_text
			).joinToString(
					separator = "",
					transform = { it.text.toString() }
			)
		}"
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private fun addBackspaceWatcher(
			editText: EditText,
			parentEditText: EditText?
	) {
		// The listener consumes DEL only when this field is already empty, moving the cursor to
		// the end of the previous field. Any other key is passed on.
		editText.setOnKeyListener { _, keyCode, _ ->
			var key = false
			val empty_text = editText.text.length == 0
			if (parentEditText != null && keyCode == KeyEvent.KEYCODE_DEL && empty_text) {
				parentEditText.requestFocus()
				parentEditText.setSelection(parentEditText.text.length)
				key = true
			}
			key
		}
	}
	
	private class PrevNextFocusTextWatcher(
			private val prevEditText: EditText?,
			private val editText: EditText,
			private val nextEditText: EditText?
	) : TextWatcher {
		/**
		 * Holds the text as it was before the latest change, captured in beforeTextChanged.
		 */
		private var prevVal: String = ""
		
		override fun afterTextChanged(s: Editable) {
			if (editText.text.isEmpty()) {
				// The value is true when the old text, trimmed, was not empty, i.e. a real
				// character was deleted. If the field held only a space, the trimmed length 0
				// equals s.length, so focus stays.
				val prevEmpty = prevVal.trim().length != s.length
				
				if (prevEmpty) {
					prevEditText?.apply {
						requestFocus()
						setSelection(text.length)
					}
				}
			} else {
				// A lone blank character is cleared. The resulting empty text re-enters this
				// method, and " " trims to length 0, so focus does not jump back.
				if (editText.text.length == 1 && editText.text.isBlank()) {
					editText.setText("")
					return;
				}
				// If the next field already holds a character, the cursor is put after it.
				if (s.length == 1) {
					if (nextEditText != null) {
						nextEditText.requestFocus()
						if (nextEditText.text.length == 1)
							nextEditText.setSelection(1)
					}
				}
			}
		}
		
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			prevVal = s.toString()
		}
		
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		}
	}
	
	
	/**
	 * Becomes null once dismissed; the ICE callbacks use this to tell whether the dialog is still
	 * open.
	 */
	private var dialog: AlertDialog? = null
	
	/**
	 * Always returns the dialog to input mode before deciding on the button. It runs on every edit
	 * and after a failed room check.
	 */
	private fun updateViewState() {
		val symbols: String = gatherSymbols()
		val answer: String
		
		progress_bar_view.visibility = View.GONE
		connectButton.visibility = View.VISIBLE
		enableInput(true)
		// Seven means six characters plus the dash from gatherSymbols.
		connectButton.isEnabled = symbols.length == 7
		if (symbols.length == 7) {
			answer = symbols
			connectButton.setOnClickListener {
				onClickConnect?.invoke(symbols.replace("-", ""))
				
				// An earlier attempt is torn down before a new one starts.
				if (isConnectedOrConnecting) {
					streamConnector.disconnect()
				}
				isConnectedOrConnecting = true
				enableInput(false)
				connectButton.setOnClickListener(null)
				enableInput(false)
				connectButton.visibility = View.INVISIBLE
				progress_bar_view.visibility = View.VISIBLE
				
				// This value is local to each click, so the speaker callback fires once even when
				// ICE passes CONNECTED and then COMPLETED.
				var connectedToStream = false
				
				// The production base comes from the "stream.url" system property, with a default;
				// staging is fixed. On failure, the flag is cleared, the error is reported, the
				// connector is disconnected and updateViewState restores the input.
				streamConnector.checkRoom(
						url_rest_api = if (isProduction) "${System.getProperty("stream.url", "https://live.stream.example/")}connect_api/v1/" else "https://staging.stream.example/connect_api/v1/",
						listener_id = uuid,
						stream_id = answer,
						success = {
							cachedRoom = answer
							streamConnector.connect(
									url = if (isProduction) "${System.getProperty("stream.url", "https://live.stream.example/")}connect_socket/websocket" else "https://staging.stream.example/connect_socket/websocket",
									isCaller = false,
									callback = object : StreamConnector.Listener {
										// ICE states other than the five handled here are ignored.
										override fun onNewConnectionState(newState: PeerConnection.IceConnectionState, listenerInfo: ListenerInfo) {
											when (newState) {
												PeerConnection.IceConnectionState.CONNECTED,
												PeerConnection.IceConnectionState.COMPLETED -> {
													if (!connectedToStream) {
														onConnectToSpeaker?.invoke(answer)
														connectedToStream = true
													}
												}
												
												// The teardown and error report run only while the
												// dialog is still open. After
												// onWaitingPresenterAnswer has dismissed it, a drop
												// only resets the flags.
												PeerConnection.IceConnectionState.CLOSED,
												PeerConnection.IceConnectionState.DISCONNECTED,
												PeerConnection.IceConnectionState.FAILED -> {
													connectedToStream = false
													isConnectedOrConnecting = false
													dialog?.let {
														it.dismiss()
														dialog = null
														streamConnector.disconnect()
														onConnectError?.invoke("Failed to connect the room $answer")
													}
												}
												else -> {
												}
											}
										}
										
										// This marks the attempt as live, closes the dialog and
										// hands the dashed code to onConnectToServer.
										override fun onWaitingPresenterAnswer() {
											isConnectedOrConnecting = true
											dialog?.let {
												it.dismiss()
												dialog = null
											}
											onConnectToServer?.invoke(answer)
										}
									}
							)
						},
						failure = { err ->
							isConnectedOrConnecting = false
							onConnectError?.invoke(err.message ?: "Unknown problem")
							streamConnector.disconnect()
							updateViewState()
						}
				)
			}
		} else {
			// An incomplete code leaves the button disabled with no handler.
			connectButton.setOnClickListener(null)
		}
	}
	
	private val symbolsWatcher = object : TextWatcher {
		override fun afterTextChanged(s: Editable) {
			updateViewState()
		}
		
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		}
		
		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		}
	}
	
	private fun enableInput(enable: Boolean) {
		symbol1_edit_text.isEnabled = enable
		symbol2_edit_text.isEnabled = enable
		symbol3_edit_text.isEnabled = enable
		symbol4_edit_text.isEnabled = enable
		symbol5_edit_text.isEnabled = enable
		symbol6_edit_text.isEnabled = enable
	}
	
	/**
	 * Also used by the dismiss button. It is harmless when the dialog is already gone, since the
	 * dialog is accessed through a null check.
	 */
	fun disconnect() {
		isConnectedOrConnecting = false
		streamConnector.disconnect()
		dialog?.dismiss()
		dialog = null
		
	}
	
	/**
	 * Set only when checkRoom succeeds, in its dashed form. disconnect does not clear it.
	 */
	private var cachedRoom: String? = null
	
	val room: String?
		get() {
			return cachedRoom
		}
}
