/*
 * Orders values cast to Number by their toInt result, so 3.7 sorts before 4.0.
 */
package io.belrenix.pop_app_android.v2.mapflow

class ZoomClusterComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Number).toInt(), (o2 as Number).toInt())
    }
}
