/*
 * Response whose tutorial page strings default to an empty list when none are passed.
 */
package kt.belrenix.server.model.response.tutorialResponse

import kt.belrenix.server.model.response.BaseServerResponseServer

data class TutorialResponseServer(
    val tutorial_pages: List<String> = emptyList()
): BaseServerResponseServer()
