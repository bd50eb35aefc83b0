/*
 * Four popmap states; declaration order fixes each constant's ordinal and comparison result.
 */
package kt.belrenix.appmodels.model

enum class PopMapStatus {
    EMPTY,
    LIGHT,
    LIGHT_PLUS,
    FULL
}
