/*
 * Exception type that only carries a message and adds no behaviour.
 */
package kt.belrenix.appmodels.exceptions

class UpdateException(message: String) : Exception(message)
