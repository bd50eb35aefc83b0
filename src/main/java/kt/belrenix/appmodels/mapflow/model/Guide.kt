/*
 * Mutable guide record in which only name is required; id and walkId default to zero.
 */
package kt.belrenix.appmodels.mapflow.model

data class Guide(
    var id: Int = 0,
    var name: String,
    var coords: Coords? = null,
    var email: String? = null,
    var picture: String? = null,
    var description: String? = null,
    var walkId: Int = 0
)
