/*
 * Message box text; the button label and link default to null.
 */
package io.belrenix.pop_app_android.storage.detailstorage.storagemodel

data class MessageBox(
    val title: String,
    val description: String,
    val buttonLabel: String? = null,
    val buttonLink: String? = null
)
