/*
 * Describes one cluster point icon file, and all six of its fields must be given since none has a
 * default.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

import androidx.annotation.Keep

@Keep
data class ClusterPointIconServer(
    val id: Int,
    val file: String,
    val name: String,
    val type: String,
    val brandable: Boolean,
    val file_size: Long
)
