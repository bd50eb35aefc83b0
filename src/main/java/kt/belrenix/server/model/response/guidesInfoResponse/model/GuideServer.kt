/*
 * Holds one server-sent guide; only id is val, so every other field can be reassigned after
 * creation.
 */
package kt.belrenix.server.model.response.guidesInfoResponse.model

import kt.belrenix.server.model.response.detailsResponse.model.CoordsServer

data class GuideServer(
    val id: Int,
    var name: String?,
    var coords: CoordsServer?,
    var email: String?,
    var picture: String?,
    var description: String?,
    var walk_id: Int
)
