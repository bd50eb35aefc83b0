/*
 * Robolectric test of the PIN lock. Before enrolment isUnlockRequired is false. After enrolling
 * "2468", only that PIN authenticates, the raw PIN is in no app_lock preference value, and
 * isUnlockRequired is false for 10 000 but true for -1. invalidateEnrollments makes it false
 * again.
 */
package com.syrino.applock

import android.app.Application
import com.syrino.applock.services.PINLockService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLockTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun enrolledPinIsKeptHashedAndOnlyThatPinUnlocks() {
        val lock = AppLock.getInstance(context)
        val pins = lock.getLockService(PINLockService::class.java)
        assertFalse(AppLock.isUnlockRequired(context, -1))

        pins.enroll(context, "2468")
        assertTrue(pins.authenticate(context, "2468"))
        assertFalse(pins.authenticate(context, "2469"))
        assertFalse(context.getSharedPreferences("app_lock", 0).all.values.contains("2468"))
        assertFalse(AppLock.isUnlockRequired(context, 10_000))
        assertTrue(AppLock.isUnlockRequired(context, -1))

        // Drops the enrolment, so the -1 check that was true above turns false.
        lock.invalidateEnrollments()
        assertFalse(AppLock.isUnlockRequired(context, -1))
    }
}
