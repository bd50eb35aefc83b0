/*
 * Wraps a guide list in the shared base response type; guides is non-nullable and defaults to
 * empty.
 */
package kt.belrenix.server.model.response.guidesInfoResponse

import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.guidesInfoResponse.model.GuideServer

data class GuidesInfoResponseServer(
    val guides: List<GuideServer> = emptyList()
): BaseServerResponseServer()
