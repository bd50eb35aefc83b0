/*
 * Builds the PIN screen in code and reports the unlock outcome to whichever activity AppLock
 * started it for result from.
 */
package com.syrino.applock

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.syrino.applock.services.PINLockService

/** Asks for the enrolled PIN; RESULT_OK once it matches, RESULT_CANCELED when left with back. */
class UnlockActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that leaving by back, or any other way without a match, returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        val pin = EditText(this).apply {
            hint = "PIN"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        val ok = Button(this).apply { text = "OK" }
        ok.setOnClickListener {
            if (PINLockService().authenticate(this, pin.text.toString())) {
                // Records now as the last unlock, so AppLock.isUnlockRequired measures its timeout
                // from this moment.
                AppLock.onUnlocked(this)
                setResult(RESULT_OK)
                finish()
            } else {
                // On a mismatch the field is emptied and flagged, and the activity stays open for
                // another try.
                pin.text.clear()
                pin.error = "Wrong PIN"
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pin)
            addView(ok)
        })
    }
}
