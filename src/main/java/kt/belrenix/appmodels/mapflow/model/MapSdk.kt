/*
 * Enum with exactly two constants, INDOOR and OUTDOOR; ordinal order follows declaration order.
 */
package kt.belrenix.appmodels.mapflow.model

enum class MapSdk {
    INDOOR,
    OUTDOOR
}
