/*
 * Header record keyed by uid; only isPlaying and showHeader can change after construction, both
 * defaulting sensibly.
 */
package kt.belrenix.appmodels.mapflow.model

data class HeaderItem(
    val uid: String,
    val title: String,
    val description: String? = null,
    val imgPath: String? = null,
    val hasAudio: Boolean = false,
    var isPlaying: Boolean = false,
    var showHeader: Boolean = true
)
