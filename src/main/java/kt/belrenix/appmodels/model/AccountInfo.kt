/*
 * Account record carrying its PacckageInfo list; accountLoginName can be omitted and then defaults
 * to null.
 */
package kt.belrenix.appmodels.model

data class AccountInfo(
    val accountId: Int,
    val accountOperatorName: String,
    val accountDate: String,
    val pacckageInfos: List<PacckageInfo>,
    val color: Int,
    val accountLoginName: String? = null
)
