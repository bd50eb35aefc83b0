/*
 * The five kinds of document a DocInfo can be tagged with.
 */
package kt.belrenix.appmodels.model

enum class DocType {
    Marketplace,
    TransportMap,
    TravelDocument,
    OperatorInfo,
    TravelDocumentUrl
}
