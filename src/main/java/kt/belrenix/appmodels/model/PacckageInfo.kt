/*
 * Groups popmap id, uid, name, PopMapStatus state, installing flag and Long size.
 */
package kt.belrenix.appmodels.model

class PacckageInfo(
    val popmapId: Int,
    val popmapUid: String,
    val popmapState: PopMapStatus,
    val popmapName: String,
    val popmapInstalling: Boolean,
    val packageSize : Long
)
