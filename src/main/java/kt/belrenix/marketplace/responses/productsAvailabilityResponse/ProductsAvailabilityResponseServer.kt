/*
 * Holds product availability as a HashMap from string keys to lists of AvailabilityServer; every
 * override forwards to the HashMap implementation, so it behaves as a plain HashMap.
 */
package kt.belrenix.marketplace.responses.productsAvailabilityResponse

import kt.belrenix.marketplace.model.AvailabilityServer

class ProductsAvailabilityResponseServer : HashMap<String, List<AvailabilityServer>>() {
    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: List<AvailabilityServer>): Boolean {
        return super.containsValue(value)
    }

    /**
     * These views are backed by the map, so removing through them also removes entries here.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, List<AvailabilityServer>>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<List<AvailabilityServer>>
        get() = super.values

    override fun get(key: String): List<AvailabilityServer>? { return super.get(key)}
    override fun getOrDefault(key: String, defaultValue: List<AvailabilityServer>): List<AvailabilityServer> {
        return super.getOrDefault(key, defaultValue)
    }
    /**
     * Removes the entry only when the key currently maps to a list equal to value.
     */
    override fun remove(key: String, value: List<AvailabilityServer>): Boolean {
        return super.remove(key, value)
    }
    override fun remove(key: String): List<AvailabilityServer>? { return super.remove(key) }
}
