/*
 * Drives the login screen: it inflates a data-bound layout, observes LoginViewModel's state
 * LiveData and mirrors each emitted state into the views, the progress styling and the dialogs. A
 * QR scanner overlay runs one decode at a time. A camera permission request gates it, the decoded
 * text goes to loginViewModel.processBarCode, and a back-press callback that is enabled only while
 * the scanner runs closes the overlay. Keyboard open/close events from KeyboardManager show or
 * hide the scan button and are forwarded to the view model. A successful login hands control to
 * the activity-scoped LaunchViewModel, which shows the tour and finishes the launch screen.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import android.Manifest.permission.CAMERA
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import dagger.hilt.android.AndroidEntryPoint
import io.syvefen.popguidecameratf.utils.isVisible
import io.syvefen.popguidecameratf.utils.setVisible
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.apputils.KeyboardManager
import io.belrenix.pop_app_android.apputils.KeyboardStatus
import io.belrenix.pop_app_android.databinding.FragmentLoginBinding
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.launchflow.lauch.LaunchViewModel
import io.reactivex.disposables.Disposable
import kt.belrenix.common.helpers.isNotDestroyed

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment(), BarcodeCallback {

    /**
     * Assigned in onCreateView; any access before that throws, so every callback that touches it
     * relies on the view having been created.
     */
    internal lateinit var mBinding: FragmentLoginBinding

    /**
     * Shared with the hosting activity, so its navigation calls reach the launch flow outside this
     * fragment; loginViewModel is scoped to this fragment alone.
     */
    protected val launchViewModel: LaunchViewModel by activityViewModels()
    protected val loginViewModel: LoginViewModel by viewModels()

    /**
     * Each dialog reference is kept so that its show method can skip building a second copy while
     * one is still showing.
     */
    private var updateAppDialog: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    private var exceptionDialog: AlertDialog? = null

    /**
     * Subscription to keyboard status events, disposed in onDetach.
     */
    private var keyboardStatus: Disposable? = null

    /**
     * Starts disabled so back presses reach other handlers. startScanner enables it and
     * stopScanner disables it, so while the scanner is up a back press closes the overlay instead
     * of leaving the screen.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isNotDestroyed {
                if (mBinding.LABarcodeScannerViewContainer.isVisible()) {
                    this@LoginFragment.stopScanner()
                }
            }
        }
    }

    override fun getViewModel(): BaseViewModel = loginViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_login,
            container,
            false
        )

        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        mBinding.lifecycleOwner = this
        mBinding.viewmodel = loginViewModel

        return mBinding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every emission re-applies the whole state, so each branch must tolerate repeats. The
        // dialog methods return early while their dialog is showing, which keeps a repeated error
        // or update flag from stacking dialogs.
        loginViewModel.state.observe(viewLifecycleOwner, {
            if (mBinding.LALoginButton.isEnabled != it.loginEnable)
                mBinding.LALoginButton.isEnabled = it.loginEnable

            // Both fields share one border. For example, loginFailed=true puts
            // shape_red_border_round_corner on the user name and password fields, and false puts
            // the grey one back.
            val colorBorder =
                if (it.loginFailed) R.drawable.shape_red_border_round_corner else R.drawable.shape_grey_border_round_corner

            mBinding.LAPasswordField.setBackgroundResource(colorBorder)
            mBinding.LAUserNameField.setBackgroundResource(colorBorder)

            if (it.isLoginSucceed) {
                showTourScreen()
            }

            if (it.needUpdate) {
                showUpdateWarning()
            }

            // A title or a message alone is enough to open the dialog; its OK button calls
            // clearErrors.
            if (it.errorMessage != null || it.errorTitle != null) {
                showWrongCredentialsWarning(it.errorTitle, it.errorMessage)
            }

            mBinding.LAButtonSkipLogin.visibility =
                if (it.hasAccounts) View.VISIBLE else View.GONE

            // Progress styling follows loginInProgress on every emission, so a state with it false
            // restores the inputs even if no progress was shown.
            if (it.loginInProgress) {
                displayProgress()
            } else {
                hideProgress()
            }

        })

        // Blanks the scanner's status text so no caption is drawn over the preview.
        mBinding.LABarcodeScannerView.setStatusText("")

        // Recolors the arrow black. The layer list is searched for the R.id.triangle layer, a
        // RotateDrawable whose inner GradientDrawable receives the fill; the casts throw if
        // shape_triangle has a different structure.
        val drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_triangle) as LayerDrawable
        val arror = (drawable.findDrawableByLayerId(R.id.triangle) as RotateDrawable)
        val solidGradient = (arror.drawable as GradientDrawable)

        solidGradient.setColor(Color.BLACK)
        mBinding.arrow.background = drawable

        mBinding.LAScanCodeButton.setOnClickListener {
            openQrCodeScanner()
        }
        // The secondary button depends on the view model's branding checks: a marketplace link in
        // the first case, a settings shortcut in the second, and hidden otherwise.
        if (loginViewModel.isMoyocci()) {
            mBinding.LASecondaryButton.visibility = View.VISIBLE
            mBinding.LASecondaryText.setText(R.string.Label_moyocci_login_link)
            mBinding.LASecondaryButton.setOnClickListener {
                openMoyocciMarketplace()
            }
        } else if (loginViewModel.isSyveFenMuseum()) {
            mBinding.LASecondaryButton.visibility = View.VISIBLE
            mBinding.LASecondaryText.setText(R.string.BtnTitle_Settings)
            mBinding.LASecondaryButton.setOnClickListener {
                launchViewModel.openSettings()
            }
        } else {
            mBinding.LASecondaryButton.visibility = View.GONE
        }
        // Tapping the overlay or its cancel view closes the scanner, the same as a back press.
        mBinding.LABarcodeScannerViewContainer.setOnClickListener {
            stopScanner()
        }
        mBinding.LABarcodeScannerCancelView.setOnClickListener {
            stopScanner()
        }
        // Registered against the activity, so the callback stays in the dispatcher as long as the
        // activity lives; only its isEnabled flag decides whether it intercepts.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        // On each event the scan button is shown only while the keyboard is closed, and then the
        // view model handles the typed text; errors are only logged.
        keyboardStatus = KeyboardManager(requireActivity()).status().subscribe (
            {
                val isKeyboardClosed = KeyboardStatus.CLOSED == it
                this.mBinding.LAScanCodeButton.setVisible(isKeyboardClosed)
                loginViewModel.handleKeyboardText()
            },
            {
                Log.e(LOG_TAG, it.localizedMessage ?: "some error occurred")
            }
        )

        // The activity's launch intent is passed to the view model as a possible deep link each
        // time the view is created.
        requireActivity().intent?.let {
            loginViewModel.handleDeeplink(it)
        }
    }

    /**
     * The tour is requested before the launch screen is finished.
     */
    fun showTourScreen() {
        launchViewModel.showTourScreen()
        launchViewModel.finishLaunchScreen()
    }


    /**
     * Pauses the camera preview when the fragment leaves the foreground; startScanner resumes it.
     */
    override fun onPause() {
        super.onPause()
        this.mBinding.LABarcodeScannerView.pause()
    }

    override fun onStop() {
        super.onStop()
        this.mBinding.LABarcodeScannerView.pause()
    }

    /**
     * Only the request code used by openQrCodeScanner is handled. An empty grant array, as when
     * the request is interrupted, counts as a denial and shows a long toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner()
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.AlertDesc_CameraPermissionRequired),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Called once per decodeSingle. The text goes to the view model and the scanner closes, so
     * another scan needs a new tap on the scan button.
     */
    override fun barcodeResult(result: BarcodeResult) {
        val code = result.text
        loginViewModel.processBarCode(code)
        stopScanner()
    }

    /**
     * Intermediate detection points are ignored; only full results are used.
     */
    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
    }

    /**
     * Starts the scanner at once when camera access is already granted. Otherwise it requests
     * access and lets onRequestPermissionsResult start the scanner on approval.
     */
    private fun openQrCodeScanner() {
        val rc: Int = ContextCompat.checkSelfPermission(requireContext(), CAMERA)
        if (rc != PackageManager.PERMISSION_GRANTED) {
            Log.w(LOG_TAG, "Camera permission is not granted. Requesting permission")
            requestPermissions(arrayOf(CAMERA), RC_HANDLE_CAMERA_PERM)
        } else {
            startScanner()
        }
    }

    private fun openMoyocciMarketplace() {
        IntentHelper.openWebView(requireContext(), "https://marketplace.example/")
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, which clears the errors in the
     * view model and stops the next state from reopening it.
     */
    private fun showWrongCredentialsWarning(title: String?, msg: String?) {
        if (errorDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton(getString(R.string.BtnTitle_OK)) { _, _ -> loginViewModel.clearErrors() }
        builder.setCancelable(false)
        errorDialog = builder.show()
    }

    /**
     * Kept apart from the credentials dialog and given a fixed attention title; it also returns
     * early while already showing.
     */
    override fun showMessage(errorMessage: String) {
        if (exceptionDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.AlertTitle_Attention))
        builder.setMessage(errorMessage)
        builder.setPositiveButton(getString(R.string.BtnTitle_OK)) { _, _ -> loginViewModel.clearErrors() }
        builder.setCancelable(false)
        exceptionDialog = builder.show()
    }

    /**
     * Mandatory update prompt: both buttons finish the activity, and Update opens the store first.
     * Back presses and outside taps cannot dismiss it.
     */
    private fun showUpdateWarning() {
        if (updateAppDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(resources.getString(R.string.AlertDesc_MandatoryAppUpdate))
        builder.setPositiveButton("Update") { di, _ ->
            this.openStoreScreen()
            di.dismiss()
            requireActivity().finish()
        }
        builder.setNegativeButton("Close") { _, _ ->
            requireActivity().finish()
        }
        builder.setCancelable(false)
        updateAppDialog = builder.show()
    }

    private fun openStoreScreen() {
        IntentHelper.openStore(requireContext())
    }

    /**
     * While a login request runs, dims and disables the inputs and the scan button, makes the
     * login button unclickable and hides the soft keyboard.
     */
    private fun displayProgress() {
        with(mBinding.LAUserNameField) {
            alpha = 0.5f
            isEnabled = false
        }
        with(mBinding.LAPasswordField) {
            alpha = 0.5f
            isEnabled = false
        }
        mBinding.LAScanCodeButton.alpha = 0.5f
        mBinding.LAScanCodeButton.isEnabled = false
        with(mBinding.LALoginButton) {
            isClickable = false
            setBackgroundResource(R.drawable.shape_blue_round_corner)
        }
        mBinding.LALoginProgressBar.visibility = View.VISIBLE
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * Reverses displayProgress and also resets the login button's text color and background.
     */
    private fun hideProgress() {
        with(mBinding.LAUserNameField) {
            alpha = 1.0f
            isEnabled = true
        }
        with(mBinding.LAPasswordField) {
            alpha = 1.0f
            isEnabled = true
        }
        mBinding.LAScanCodeButton.alpha = 1.0f
        mBinding.LAScanCodeButton.isEnabled = true
        mBinding.LALoginProgressBar.visibility = View.GONE
        mBinding.LALoginButton.apply {
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.button_background)
            isClickable = true
        }
    }

    /**
     * Fades the overlay in from transparent over 250 ms. Clearing the listener stops a pending
     * hide listener from later setting the view GONE.
     */
    private fun showScannerView() {
        mBinding.LABarcodeScannerViewContainer.apply {
            alpha = 0.0f
            visibility = View.VISIBLE
            animate()
                .alpha(1.0f)
                .setDuration(250)
                .setListener(null)
        }
    }

    /**
     * Fades out over 250 ms and only then sets GONE, so the overlay keeps catching taps during the
     * fade.
     */
    private fun hideScannerView() {
        mBinding.LABarcodeScannerViewContainer.apply {
            animate()
                .alpha(0.0f)
                .setDuration(250)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mBinding.LABarcodeScannerViewContainer?.let {
                            visibility = View.GONE
                        }
                    }
                })
        }
    }

    /**
     * Enables back handling, shows the overlay, resumes the camera and asks for exactly one
     * decode, with this fragment as the callback.
     */
    private fun startScanner() {
        backPressedCallback.isEnabled = true
        showScannerView()
        mBinding.LABarcodeScannerView.resume()
        mBinding.LABarcodeScannerView.decodeSingle(this)
    }

    /**
     * Stops decoding before pausing the camera so that no result arrives after the overlay closes;
     * the back callback also calls it.
     */
    internal fun stopScanner() {
        backPressedCallback.isEnabled = false
        mBinding.LABarcodeScannerView.barcodeView.stopDecoding()
        mBinding.LABarcodeScannerView.pause()
        hideScannerView()
    }

    /**
     * Disposes the keyboard subscription so its callback stops touching mBinding after the
     * fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        keyboardStatus?.dispose()
    }


    companion object {
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val RC_HANDLE_CAMERA_PERM = 2
        internal const val LOG_TAG = "LoginFragment"
    }
}
