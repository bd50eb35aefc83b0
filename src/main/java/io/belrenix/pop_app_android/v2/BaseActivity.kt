/*
 * Shows messages from the view model of any subclass as short Snackbars. Subclasses supply the
 * view model through getViewModel, and onCreate subscribes to both the text stream and the
 * string-resource stream, resolving resource ids with getString.
 */
package io.belrenix.pop_app_android.v2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

abstract class BaseActivity: AppCompatActivity {
    constructor(): super()
    constructor(res: Int): super(res)


    abstract fun getViewModel() : BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getViewModel runs inside this onCreate, so a subclass must be able to return its view
        // model before its own onCreate body runs.
        getViewModel().messageStringMessageEvent.observe(this) { errorMessage ->
            showMessage(errorMessage)
        }
        getViewModel().messageResourceIdMessageEvent.observe(this) {
            val errorMessage = getString(it)
            showMessage(errorMessage)
        }
    }

    /**
     * Anchored to the activity's content root; subclasses may override.
     */
    protected open fun showMessage(message: String) {
        Snackbar.make(
            findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT
        ).show()
    }

}
