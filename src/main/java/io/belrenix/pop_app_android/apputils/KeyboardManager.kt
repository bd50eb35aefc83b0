/*
 * Reports whether the soft keyboard is showing. On each layout pass it compares the height of the
 * activity's content view with the bottom of the visible window frame. Each subscription adds its
 * own layout listener and removes it on dispose. distinctUntilChanged drops repeated values, so
 * subscribers see only changes between OPEN and CLOSED.
 */
package io.belrenix.pop_app_android.apputils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import io.reactivex.Observable

class KeyboardManager(private val activity: Activity) {

  fun status(): Observable<KeyboardStatus> = Observable.create<KeyboardStatus> { emitter ->
      val rootView = activity.findViewById<View>(android.R.id.content)
      val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = rootView.height
        val keypadHeight = screenHeight - r.bottom
        // Example: a root 2000 px tall with the visible bottom at 1200 gives 800, which exceeds
        // 300 (15% of 2000), so the status is OPEN.
        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
          emitter.onNext(KeyboardStatus.OPEN)
        } else {
          emitter.onNext(KeyboardStatus.CLOSED)
        }
      }
      rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
      emitter.setCancellable {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
      }
  }.distinctUntilChanged()
}
