package kt.belrenix.server.model.bodyRequest

/**
 * Asks for the positions of the guides of one walk.
 */
data class GuidesInfoBodyRequest(
	val walk_id: Int
)
