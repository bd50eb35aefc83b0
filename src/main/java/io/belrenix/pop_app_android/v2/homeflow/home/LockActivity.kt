/*
 * Base activity that reacts to the AppLock unlock screen. Subclasses call lockActivity when the
 * lock check should run. The unlock result arrives in onActivityResult: a cancel closes this
 * activity as cancelled, and a success calls invalidateEnrollments.
 */
package io.belrenix.pop_app_android.v2.homeflow.home

import android.app.Activity
import android.content.Intent
import com.syrino.applock.AppLock
import io.belrenix.pop_app_android.v2.BaseActivity

abstract class LockActivity(layout: Int) : BaseActivity(layout) {
  /**
   * Nothing in this class calls this method, so each subclass decides when the check runs.
   */
  fun lockActivity() {
    AppLock.onActivityResumed(this)
  }

  /**
   * Both checks need the lock screen's request code, so results from other requests pass through untouched.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == AppLock.REQUEST_CODE_UNLOCK && resultCode == Activity.RESULT_CANCELED) {
      handleUnlockActivityReturnFailure()
    }

    if (requestCode == AppLock.REQUEST_CODE_UNLOCK && resultCode == Activity.RESULT_OK) {
      handleUnlockActivityReturnSucess()
    }
  }

  private fun handleUnlockActivityReturnSucess() {
    AppLock.getInstance(this)
        .invalidateEnrollments()
  }

  private fun handleUnlockActivityReturnFailure() {
    // The caller of this activity sees the unlock cancellation as its own RESULT_CANCELED.
    this.setResult(Activity.RESULT_CANCELED)
    this.finish()
  }
}
