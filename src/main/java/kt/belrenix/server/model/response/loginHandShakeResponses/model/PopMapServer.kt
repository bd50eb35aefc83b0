/*
 * Data class grouping nested records (location, packages, home, tour_document); every field except
 * map_sdk has a default, so only map_sdk must be passed.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

data class PopMapServer(
    val id:Int = 0,
    val account_id:Int = 0,
    val points_count:Int = 0,
    val name:String? = null,
    val uid:String? = null,
    val autoplay : Boolean? = false,
    val version : String? = null,
    val location:List<PopMapLocationServer>? = listOf(),
    val map_package_code:String? = null,
    val type:String? = null,
    val packages : List<PackageServer>? = listOf(),
    val home: HomeServer? = null,
    val tour_document:List<TourDocumentServer>? = listOf(),
    val rating_score:Float? = null,
    val cover_picture:String? = null,
    val map_sdk: String
)
