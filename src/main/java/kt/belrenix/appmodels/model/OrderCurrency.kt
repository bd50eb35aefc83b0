/*
 * Pairs a currency code string with its symbol; equality compares both.
 */
package kt.belrenix.appmodels.model

data class OrderCurrency(
    val code: String,
    val symbol: String
)
