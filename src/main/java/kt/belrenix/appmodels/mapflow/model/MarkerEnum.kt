/*
 * Eleven marker kinds; MapWalkItem uses one to type its first stop.
 */
package kt.belrenix.appmodels.mapflow.model

enum class MarkerEnum {
    POINT,
    STAR_POINT,
    LINK_POINT,
    HOME_POINT,
    USER_POINT,
    HEADER_POINT,
    WALK_STOP,
    GUIDE,
    CLUSTER,
    PRODUCT,
    MARKETPLACE_PRODUCT
}
