/*
 * Drives terms, login and skip through the app's real screens under Robolectric. AppStart.launch
 * starts the app, and AppStart.settle runs it until it rests and returns the top activity. The
 * helpers fill the login fields, find the LoginFragment inside the nav host, read stored account
 * ids from the database, and take the link a started WebActivity carries. dialog walks the latest
 * AlertDialog's view tree for its visible texts, so the assertions compare only the messages the
 * user reads. Most tests go from start through logIn and check the resulting activity and the
 * stored data.
 */
package io.belrenix.pop_app_android.v2.launchflow.login

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import io.belrenix.pop_app_android.AppStart
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.DatabaseProvider
import io.belrenix.pop_app_android.storage.database.model.Account
import io.belrenix.pop_app_android.storage.prefs.Prefs
import io.belrenix.pop_app_android.v2.homeflow.home.HomeActivity
import kt.belrenix.common.activity.WebActivity
import kt.belrenix.server.model.response.loginHandShakeResponses.LoginResponseServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Terms, login and skip as a user does them, from the app's start (J2-J7; J1 is StartTest). */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The path ends with the Base64 of a fixed string. NO_WRAP keeps it on one line so it can sit
     * in a URL. The scan test and the deep-link test both use it.
     */
    private val lumenLink = "https://127.0.0.1/dl/" + Base64.encodeToString("###lumen###lumen-2024###".toByteArray(), Base64.NO_WRAP)

    /**
     * Marks the terms as accepted, so the app skips the terms page. With account, it first stores
     * an account with id 100 in a transaction, so the app starts as if a login had already
     * happened.
     */
    private fun start(intent: Intent? = null, account: Boolean = false): Activity {
        Prefs(app).isTermsPageAccepted = true
        if (account) DatabaseProvider().executeTransaction { DatabaseProvider().getAccountDao(it).insertOrUpdate(Account().apply { setId(100) }) }
        return AppStart.launch(intent)
    }

    private fun logIn(top: Activity, user: String, password: String): Activity {
        top.findViewById<EditText>(R.id.LA_UserNameField).setText(user)
        top.findViewById<EditText>(R.id.LA_PasswordField).setText(password)
        // Fails at once if the login button is disabled, before clicking it; the activity on top
        // after settling is returned.
        top.findViewById<Button>(R.id.LA_LoginButton).apply { assertTrue(isEnabled) }.performClick()
        return AppStart.settle(top)
    }

    /**
     * The nav host's child fragment manager must hold exactly one fragment, or single throws; that
     * fragment must be a LoginFragment.
     */
    private fun loginFragment(top: Activity) = (top as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.fragments.single() as LoginFragment

    /**
     * The provider is opened in use, so it is closed after the ids are read.
     */
    private fun accountIds() = DatabaseProvider().use { DatabaseProvider().getAccountDao(it).getAllCopies().map { a -> a.id } }

    /**
     * Takes the next started intent, asserts that it targets WebActivity, and returns its
     * ARG_STRING_LINK extra. Each call takes a new intent from the queue, so every expected web
     * screen is checked once.
     */
    private fun webLink(top: Activity) = shadowOf(top).nextStartedActivity
        .also { assertEquals(WebActivity::class.java.name, it.component!!.className) }.getStringExtra("ARG_STRING_LINK")!!

    /** The texts of the dialog on top; its OK button is pressed when [ok]. */
    private fun dialog(ok: Boolean = true): List<String> {
        // The most recent dialog must be an AlertDialog that is still showing.
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Buttons, hidden views and blank texts are skipped, so only the title and message end
            // up in the list, in view-tree order.
            if (v is TextView && v !is Button && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(d.window!!.decorView)
        // Pressing OK closes the dialog before the test goes on.
        if (ok) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return out
    }

    @Test
    fun termsLinksOpenTheWebScreenAcceptNeedsBothBoxesDeclineCloses() {
        // Launched without start, so the terms are not yet accepted and the terms screen shows.
        val top = AppStart.launch()
        val accept = top.findViewById<Button>(R.id.TA_AcceptButton)
        // Accept is checked as disabled before each box is ticked. On the second pass only the
        // first box is ticked, which shows that one box alone does not enable it.
        for ((box, page) in listOf(R.id.TA_TermsCheckbox to "/terms", R.id.TA_PrivacyCheckbox to "/privacy")) {
            assertFalse(accept.isEnabled)
            val text = top.findViewById<View>(box).findViewById<TextView>(R.id.custom_checkbox_text_view)
            (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single().onClick(text)
            assertTrue(webLink(top).contains(page))
            // Clicking the image view ticks the box.
            top.findViewById<View>(box).findViewById<View>(R.id.custom_checkbox_image_view).performClick()
        }
        assertTrue(accept.isEnabled)
        top.findViewById<Button>(R.id.TA_DeclineButton).performClick()
        // Declining finishes the activity.
        assertTrue(top.isFinishing)
    }

    @Test
    fun userLoginSavesAccountToursStarPointsAndBrandingThenHome() {
        assertTrue(logIn(start(), "lumen", "lumen-2024") is HomeActivity)
        // The logged-in account becomes the current one in the preferences.
        assertEquals(100, Prefs(app).currentAccountId)
        DatabaseProvider().use {
            // The account's branding, its tour PM_000001 and star point 301 are stored with it.
            assertEquals("#1d3557", DatabaseProvider().getAccountDao(it).getAccountCopy(100)!!.brandingData.headerColor)
            assertEquals(listOf("PM_000001"), DatabaseProvider().getPopMapDao(it).getPopMapsCopies(100).map { p -> p.uid })
            assertEquals(listOf(301), DatabaseProvider().getStarPointDao(it).getAllCopies().map { p -> p.id })
        }
    }

    @Test
    fun blankFieldsWrongPasswordAndUpdateNeededShowTheirMessages() {
        val top = start()
        // Whitespace-only fields count as empty credentials.
        logIn(top, " ", " ")
        assertEquals(listOf(app.getString(R.string.AlertDesc_EmptyCredentials)), dialog())
        logIn(top, "lumen", "nope")
        // A wrong password shows the authentication error's title and message.
        assertEquals(listOf(app.getString(R.string.AlertTitle_AuthenticationError), app.getString(R.string.AlertDesc_AuthenticationError)), dialog())
        // Neither failed attempt stored an account.
        assertTrue(accountIds().isEmpty())
        // the login request carries no app version, so the stub server never asks for an update: its answer is handed in
        ViewModelProvider(loginFragment(top))[LoginViewModel::class.java].handleResponse(
            Gson().fromJson("""{"success":false,"failure_reason":"update_required","action":"update"}""", LoginResponseServer::class.java))
        // Gives the response 300 ms to reach the screen as a dialog.
        AppStart.settle(top, 300)
        // The update dialog is left open, not confirmed.
        assertTrue(dialog(false).contains(app.getString(R.string.AlertDesc_MandatoryAppUpdate)))
    }

    @Test
    fun marketplaceEmailLogsInItsAccountsOrShowsItsError() {
        val top = start()
        logIn(top, "anna@lumen.example", "anna-2023")
        // The text is not a string resource, so this error message is shown as it is received.
        assertTrue(dialog().contains("Invalid email or password"))
        assertTrue(logIn(top, "anna@lumen.example", "anna-2024") is HomeActivity)
        assertEquals(listOf(100), accountIds())
        // The email used for logging in is stored for the marketplace user.
        assertEquals("anna@lumen.example", DatabaseProvider().use { DatabaseProvider().getMarketPlaceUserDao(it).getMarketPlaceUserCopy()!!.currentEmail })
    }

    @Test
    fun scannedLoginLinkLogsIn() {
        // Granted first, so opening the scanner does not stop for a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val top = start()
        top.findViewById<View>(R.id.LA_ScanCodeButton).performClick()
        // The scan button shows the scanner's container.
        assertTrue(top.findViewById<View>(R.id.LA_BarcodeScannerViewContainer).isShown)
        // the scanner stands in for the camera: it hands over the decoded text
        loginFragment(top).barcodeResult(BarcodeResult(Result(lumenLink, null, null, BarcodeFormat.QR_CODE), null))
        assertTrue(AppStart.settle(top) is HomeActivity)
        assertEquals(listOf(100), accountIds())
    }

    @Test
    fun deepLinkLogsIn() {
        // Opening the app with the link as its data logs in without any screen input.
        assertTrue(start(Intent(Intent.ACTION_VIEW, Uri.parse(lumenLink))) is HomeActivity)
        assertEquals(listOf(100), accountIds())
    }

    @Test
    fun secondaryButtonOpensTheMarketplaceAndSkipGoesHomeWithAnAccount() {
        // arg_force_login keeps the login screen showing although account 100 is already stored.
        val top = start(Intent().putExtra("arg_force_login", true), account = true)
        top.findViewById<View>(R.id.LA_SecondaryButton).performClick()
        // The secondary button opens a web screen at the marketplace address.
        assertEquals("https://marketplace.example/", webLink(top))
        val skip = top.findViewById<Button>(R.id.LA_ButtonSkipLogin)
        // The skip button shows when an account is stored.
        assertTrue(skip.isShown)
        skip.performClick()
        assertTrue(AppStart.settle(top) is HomeActivity)
    }
}
