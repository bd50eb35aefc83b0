/*
 * Declares a source of a nullable string identifier.
 */
package kt.belrenix.common.idprovider

interface IdProvider {
  val id: String?
}
