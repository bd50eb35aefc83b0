/*
 * A predicate on Int that is false only for -1, so 0 gives true.
 */
package io.belrenix.pop_app_android.v2.mapflow

object SelectLevelFilter : Function1<@ParameterName(name = "it") Int, Boolean> {
    override fun invoke(it: Int): Boolean {
        return (it != -1)
    }
}
