/*
 * Carries the document list that DocumentsFragment feeds to its adapter.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import kt.belrenix.appmodels.model.DocInfo

data class DocumentsViewState(
  var docsInfos: List<DocInfo>,
)
