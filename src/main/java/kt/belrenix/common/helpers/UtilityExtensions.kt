/*
 * Extension helpers for Android UI code: showing and hiding the soft keyboard, running an action
 * only while a fragment's view is started, formatting a count of seconds as a clock string,
 * converting dp to pixels and checking an email's format. The helpers are independent and share no
 * state.
 */
package kt.belrenix.common.helpers

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * The view is made focusable and focused before the input method is asked to show the keyboard for
 * it. If the service is missing, nothing is shown.
 */
fun View.showKeyboard(){
    isFocusable = true
    requestFocus()
    val imm =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
fun EditText.hideKeyboard() {
    val imm =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The view check comes first because viewLifecycleOwner throws when the fragment has no view. The
 * action then runs only in STARTED or RESUMED.
 */
fun Fragment.isNotDestroyed(action: () -> Unit) {
    if (view != null) {
        val lifecycleState = viewLifecycleOwner.lifecycle.currentState
        if (lifecycleState != Lifecycle.State.DESTROYED && lifecycleState.isAtLeast(Lifecycle.State.STARTED)) {
            action()
        }
    }
}

/**
 * Whole days are split off only past 24 hours. For example, 90061 gives seconds 1, minutes 1501,
 * hours 25, leftMinutes 1 and days 1, so the result is "1 days 01:01:01", while 125 gives
 * "00:02:05".
 */
fun Int.secToTime(): String {
    val pattern = "%02d:%02d:%02d"
    val patternDays = "%d days $pattern"

    val seconds = this % 60
    val minutes = this / 60
    if (minutes >= 60) {
        val hours = minutes / 60
        val leftMinutes = minutes % 60
        return if (hours >= 24) {
            val days = hours / 24
            val hoursModulo = hours % 24
            String.format(patternDays, days, hoursModulo, leftMinutes, seconds)
        } else String.format(
            pattern,
            hours,
            leftMinutes,
            seconds
        )
    }
    return String.format(pattern, 0, minutes, seconds)
}

/**
 * The fraction is truncated before formatting, so 59.9 formats as "00:00:59".
 */
fun Double.secToTime() = this.toInt().secToTime()

/**
 * The scaled value is truncated, not rounded. At density 2.625, 10dp gives 26.25 and returns 26.
 */
fun Context.dpToPx(dp: Float): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}

/**
 * An empty string is rejected before the pattern is tried.
 */
fun String.isEmailValid(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
