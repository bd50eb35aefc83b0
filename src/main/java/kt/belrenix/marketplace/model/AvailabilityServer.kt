/*
 * Availability entry with a required id and slot list, where name, description and title may be
 * null.
 */
package kt.belrenix.marketplace.model

data class AvailabilityServer(
    val id: Int,
    val name: String?,
    val slots: List<SlotServer>,
    val description: String?,
    val title: String?
)
