/*
 * Fragment counterpart of the base activity. It observes the view model's text and string-resource
 * message streams once the activity is created and shows each message as a short Snackbar on the
 * host activity's content view.
 */
package io.belrenix.pop_app_android.v2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.Fragment

abstract class BaseFragment: Fragment() {

    abstract fun getViewModel() : BaseViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner so observers stop when the fragment's view is destroyed and
        // are added again if the view is recreated.
        getViewModel().messageStringMessageEvent.observe(viewLifecycleOwner) { errorMessage ->
            showMessage(errorMessage)
        }
        getViewModel().messageResourceIdMessageEvent.observe(viewLifecycleOwner) {
            val errorMessage = getString(it)
            showMessage(errorMessage)
        }
    }

    open fun showMessage(errorMessage: String) {
        val parent = activity?.findViewById<View>(android.R.id.content)
        // If the fragment is detached or the content view is not a ViewGroup, the message is
        // dropped without showing anything.
        if(parent is ViewGroup) {
            Snackbar.make(parent, errorMessage, Snackbar.LENGTH_SHORT).show()
        }
    }
}
