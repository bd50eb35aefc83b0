/*
 * Enum pairing each error reason with its lowercase string code; one reason is defined.
 */
package io.belrenix.pop_app_android.storage.database.model

enum class ErrorReason(val reason: String) {
    ACCOUNT_TERMINATED("account_terminated")
}
