/*
 * Connects the app to Firebase in three ways. It resolves dynamic links into app link strings, and
 * it subscribes to and unsubscribes from messaging topics. As a LogEventFirebaseListener, it also
 * appends each logged event as a line in a local file. Both getDynamicLink overloads pass the
 * Firebase result's link through parseDeepLink, which hands it to DeepLinkUtils, and they report
 * through callbacks when the Task finishes, so answers always arrive asynchronously.
 */
package io.belrenix.pop_app_android.repositories

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import javax.inject.Inject
import kt.LogEventFirebaseTracker
import kt.belrenix.common.helpers.DeepLinkUtils

private typealias DeepLinkListener = (link: String) -> Unit

class FirebaseRepository @Inject constructor(
    private val context: Context,
    private val fbDeeplinks: FirebaseDynamicLinks,
    private val fbMessaging: FirebaseMessaging) : LogEventFirebaseTracker.LogEventFirebaseListener {

    companion object {
        /**
         * The name starts with a dot, and onLogEvent places it directly under the app's private
         * filesDir.
         */
        const val FILE_ANALYTICS = ".analytics.csv"
    }

    /**
     * On success, a null result or a link that parseDeepLink rejects means the listener is never
     * called. Only a failed task reports "".
     */
    fun getDynamicLink(uri: String, onCompleteListener: DeepLinkListener) {

        fbDeeplinks.getDynamicLink(Uri.parse(uri)).addOnCompleteListener {

            if (it.isSuccessful) {
                it.result?.let { data ->

                    parseDeepLink(data.link)?.let { link ->
                        onCompleteListener.invoke(link)
                    }
                }
            } else {
                onCompleteListener.invoke("")
            }
        }
    }

    fun parseDeepLinkParams(params: String): Array<String> {
        return DeepLinkUtils.parseDeepLinkParams(params)
    }

    fun parseDeepLink(uri: Uri?): String?{
        return DeepLinkUtils.parseDeepLink(uri)
    }

    /**
     * Unlike the Uri overload, this one reads the link from the Intent, and it reports "" only
     * when the start callback has fired.
     */
    fun getDynamicLink(intent: Intent, onStartListener: () -> Unit, onCompleteListener: DeepLinkListener) {

        // The start callback fires only for links whose host contains "unlock"; in that case a
        // failure or a null result ends with the complete callback receiving "".
        val shouldShowProgress = intent.data?.host?.contains("unlock") ?: false
        if (shouldShowProgress) {
            onStartListener.invoke()
        }

        fbDeeplinks.getDynamicLink(intent)
            .addOnSuccessListener { data ->

                val link = data?.let { parseDeepLink(it.link) }
                if (link != null) {
                    onCompleteListener.invoke(link)
                } else if (shouldShowProgress) {
                    onCompleteListener.invoke("")
                }
            }
            .addOnFailureListener {
                // Failures are logged; when the start callback fired, onCompleteListener
                // receives "", as in the Uri overload.
                Log.e("error", "Get dynamic link failure: ${it.message}")
                if (shouldShowProgress) {
                    onCompleteListener.invoke("")
                }
            }
    }

    /**
     * Each topic is requested separately, and the returned Tasks are not observed, so their
     * results never reach the caller.
     */
    fun subscribeToTopics(topics: Array<String>) {

        topics.forEach {
            fbMessaging.subscribeToTopic(it)
        }
    }

    fun unsubscribeFromTopics(topics: Array<String>) {

        topics.forEach {
            fbMessaging.unsubscribeFromTopic(it)
        }
    }

    /**
     * A call with name "open" and a Bundle holding screen=home appends
     * "open,timestamp:<millis>,screen:home;" followed by a newline. A null Bundle value is written
     * as "null".
     */
    override fun onLogEvent(name: String, params: Bundle) {

        val analytics = File(context.filesDir.path + File.separator + FILE_ANALYTICS)
        // createNewFile leaves an existing file untouched, so earlier events stay and the new line
        // is appended after them.
        analytics.createNewFile()

        val values = StringBuilder(name)
        values.append(",").append("timestamp:").append(System.currentTimeMillis())
        params.keySet().forEach {

            values
                .append(",")
                .append(it).append(":")
                .append(params.get(it))
        }
        values.append(";").append("\n")

        analytics.appendText(values.toString())
    }
}
