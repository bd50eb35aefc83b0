package io.belrenix.pop_app_android.v2.homeflow.home

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import io.belrenix.pop_app_android.hiltbase.HiltAppCompatActivity
import io.belrenix.pop_app_android.v2.BaseViewModel

/**
 * An activity with a layout and a view model whose messages it shows, as BaseActivity does; Hilt's
 * activity base sits under it, its subclass's Hilt_ class names the injector.
 */
abstract class ViewModelActivity(layout: Int) : HiltAppCompatActivity(layout) {

    abstract val viewModel: BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are tied to this activity's lifecycle, so LiveData drops them on destroy
        // without an explicit removal.
        viewModel.messageStringMessageEvent.observe(this) { showMessage(it) }
        viewModel.messageResourceIdMessageEvent.observe(this) { showMessage(getString(it)) }
    }

    protected open fun showMessage(message: String) {
        // The content root exists in every activity, so the snackbar needs no view from the
        // subclass's layout.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }
}
