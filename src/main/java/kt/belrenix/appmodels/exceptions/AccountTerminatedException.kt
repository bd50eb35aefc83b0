/*
 * Exception type that carries only a message string and adds nothing else.
 */
package kt.belrenix.appmodels.exceptions

class AccountTerminatedException(message: String) : Exception(message)
