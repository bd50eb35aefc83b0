package com.syrino.applock.services

import android.content.Context
import com.syrino.applock.AppLock
import com.syrino.applock.utils.CryptoUtils

/** Keeps the enrolled PIN as a SHA-1 hash and checks entered PINs against it. */
class PINLockService {

    fun enroll(context: Context, pin: String) {
        // Only the hash is stored, never the PIN itself.
        AppLock.prefs(context).edit().putString(PIN, CryptoUtils.encryptSha1(pin)).apply()
        // Enrolling counts as an unlock, so no prompt follows straight after setting the PIN.
        AppLock.onUnlocked(context)
    }

    fun isEnrolled(context: Context): Boolean = AppLock.prefs(context).contains(PIN)

    fun authenticate(context: Context, pin: String): Boolean =
        AppLock.prefs(context).getString(PIN, null) == CryptoUtils.encryptSha1(pin)

    private companion object {
        const val PIN = "pin_hash"
    }
}
