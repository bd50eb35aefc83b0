/*
 * Holds a code, an integer id and a name, compared and copied by value.
 */
package kt.belrenix.server.model.response.v60.detailsResponse.model

data class CountryServer(
    val code: String,
    val id: Int,
    val name: String
)
