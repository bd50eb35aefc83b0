/*
 * Holds a destinations response as a mutable list of LocationServer; every override forwards to
 * the ArrayList implementation, so it behaves as a plain ArrayList.
 */
package kt.belrenix.marketplace.responses.destinationsResponse

import kt.belrenix.marketplace.model.LocationServer

class DestinationsResponseServer : ArrayList<LocationServer>() {
    override fun contains(element: LocationServer): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: LocationServer): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: LocationServer): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes by position, unlike remove below, which matches by element.
     */
    override fun removeAt(index: Int): LocationServer {
        return super.removeAt(index)
    }

    override fun remove(element: LocationServer): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
}
