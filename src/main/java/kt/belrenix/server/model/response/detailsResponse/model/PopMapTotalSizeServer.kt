/*
 * Holds audio, image and map sizes, each defaulting to zero, and derives two totals from them.
 */
package kt.belrenix.server.model.response.detailsResponse.model

data class PopMapTotalSizeServer(
    val audio: Long = 0,
    val image: Long = 0,
    val map: Long = 0
){
    /**
     * Adds all three sizes, so 5, 3 and 2 give 10; although the type is nullable, the getter never
     * returns null.
     */
    val fullSize: Long?
        get() = audio + image + map
    /**
     * Counts only the image size and leaves out audio and map.
     */
    val lightSize: Long?
        get() = image
}
