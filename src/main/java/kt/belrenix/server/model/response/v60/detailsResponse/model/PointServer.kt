package kt.belrenix.server.model.response.v60.detailsResponse.model

/**
 * Server response model for one point. Fields without a default (bearing, icon, list_icon, id,
 * title, name, original_point_id, pos, radius, type) must be supplied on construction. The others
 * default to null, so lat/lng and x/y may each be absent independently.
 */
data class PointServer(
        val bearing: Double,  /*North angle*/
        val contents: ContentsServer? = null,  /*Contents of the object.*/
        val icon: IconServer?,  /*Icon used for the map marker*/
        val list_icon: IconServer?,  /*Icon shown in the list*/
        val id: Int,  /*Unique point Id*/
        val title: String,  /*Title of the content*/
        val name: String,  /*Name of the content*/
        val num: Int? = null,  /*Order within its list*/
        val show_num: String? = null,  /*Expected string content to be shown in its listing*/
        val original_point_id: Int,  /*Original point id*/
        val pos: Int,  /*Order within its list*/
        val radius: Int,  /*Radius*/
        val type: String,  /*Type of scenario*/
        val lat: Double? = null,  /*Latitude*/
        val lng: Double? = null,  /*Longitude*/
        val x: Double? = null,  /*X coordinate*/
        val y: Double? = null,  /*Y coordinate*/
        val beacon: BeaconServer? = null,
        val artist: String? = null,
        val room: String? = null,
        val date: String? = null,
        val poi_type: String? = null,  /*Type of symbol*/
        val view_type: String? = null,  /*Display type in the content view*/
        val slideshow_seconds: List<Int>? = null
)
