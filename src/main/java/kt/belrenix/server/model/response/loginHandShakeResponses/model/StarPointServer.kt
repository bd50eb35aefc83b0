/*
 * Data holder for one point from the server, with an optional location, category, coordinates,
 * contact details and images.
 */
package kt.belrenix.server.model.response.loginHandShakeResponses.model

/**
 * Name and description map an Int key to text and default to empty maps.
 */
data class StarPointServer(
    var id : Int = 0,
    var location : LocationServer? = null,
    val operator_id : Int = 0,
    val category : CategoryServer? = null,
    var lat : Double? = null,
    var lng : Double? = null,
    var web : String? = null,
    var email : String? = null,
    var phone : String? = null,
    var images : List<String>? = null,
    var name : Map<Int, String> = emptyMap(),
    var description : Map<Int, String> = emptyMap()
)
