package com.syrino.applock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.syrino.applock.services.PINLockService

/**
 * A PIN app lock: once a PIN is enrolled, coming back to the app after the unlock timeout asks for
 * it on the unlock screen (request code [REQUEST_CODE_UNLOCK]).
 */
class AppLock private constructor(context: Context) {

    /**
     * Kept as the application context so holding it doesn't pin an activity.
     */
    private val appContext = context.applicationContext
    private val pinService = PINLockService()

    /**
     * Only the PIN service is offered; any other type throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLockService(type: Class<T>): T =
        if (type.isInstance(pinService)) pinService as T else throw IllegalArgumentException("No lock service $type")

    /**
     * Clears the whole app_lock file, the PIN hash and the last unlock time alike.
     */
    fun invalidateEnrollments() {
        prefs(appContext).edit().clear().apply()
    }

    companion object {
        const val REQUEST_CODE_UNLOCK = 9371
        const val DEFAULT_UNLOCK_TIMEOUT_MS = 10_000L
        private const val LAST_UNLOCK = "last_unlock"

        @JvmStatic
        fun getInstance(context: Context): AppLock = AppLock(context)

        /**
         * All lock state, including PINLockService's hash, lives in this one private file.
         */
        internal fun prefs(context: Context): SharedPreferences =
            context.applicationContext.getSharedPreferences("app_lock", Context.MODE_PRIVATE)

        /** True when a PIN is enrolled and the last unlock is more than [unlockTimeoutMs] ago. */
        @JvmStatic
        fun isUnlockRequired(context: Context, unlockTimeoutMs: Long): Boolean =
            PINLockService().isEnrolled(context) &&
                    System.currentTimeMillis() - prefs(context).getLong(LAST_UNLOCK, 0L) > unlockTimeoutMs

        /** Opens the unlock screen for result when unlocking is due, else counts as still unlocked. */
        @JvmStatic
        fun onActivityResumed(activity: Activity) {
            // The check is strict: with 10000 ms, a resume exactly 10 s after the last unlock
            // needs no PIN. With no unlock recorded, the stored 0 makes it due at once.
            if (isUnlockRequired(activity, DEFAULT_UNLOCK_TIMEOUT_MS))
                activity.startActivityForResult(Intent(activity, UnlockActivity::class.java), REQUEST_CODE_UNLOCK)
            else onUnlocked(activity)
        }

        /**
         * Also called on every resume that needs no PIN, so the timeout counts from the latest
         * resume.
         */
        internal fun onUnlocked(context: Context) {
            prefs(context).edit().putLong(LAST_UNLOCK, System.currentTimeMillis()).apply()
        }
    }
}
