/*
 * Compares two values cast to Number by their toInt result, so 2.9 and 2.1 tie.
 */
package io.belrenix.pop_app_android.v2.mapflow

class UpdateMarkersZoomComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValuesBy(o1 as Number, o2 as Number) {
            it.toInt()
        }
    }
}
