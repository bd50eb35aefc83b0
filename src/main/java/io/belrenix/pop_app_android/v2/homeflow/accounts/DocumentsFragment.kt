/*
 * Lists documents in a RecyclerView and opens each tapped document in a screen chosen by its type.
 * The fragment-scoped AccountsViewModel publishes documentsViewState, which is fed straight into
 * the adapter. A reload through getAllDocs is requested whenever the activity-shared HomeViewModel
 * emits branding data, so the list refreshes after each branding update.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.apputils.IntentHelper
import io.belrenix.pop_app_android.v2.BaseViewModel
import io.belrenix.pop_app_android.v2.homeflow.home.HomeViewModel

import kt.belrenix.appmodels.model.DocType

@AndroidEntryPoint
class DocumentsFragment: Hilt_DocumentsFragment() {

  /**
   * Scoped to this fragment and created on first access, unlike sharedHomeViewModel, which is
   * shared with the host activity.
   */
  private val accViewModel: AccountsViewModel by lazy {
    ViewModelProvider(this).get(AccountsViewModel::class.java)
  }
  override fun getViewModel(): BaseViewModel = accViewModel
  private val sharedHomeViewModel: HomeViewModel by activityViewModels()

  private lateinit var documentsAdapter: DocumentsAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_my_docs, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Routes by docType: transport maps and travel documents share the map screen, operator info
    // has its own screen, and marketplace and URL documents open in a web view.
    documentsAdapter = DocumentsAdapter {
      when (it.docType) {
        DocType.OperatorInfo -> { IntentHelper.openOperatorInfoScreen(requireContext(), it.docInfo) }
        DocType.TransportMap, DocType.TravelDocument -> { IntentHelper.openTransportMap(requireContext(), it.docInfo) }
        DocType.Marketplace, DocType.TravelDocumentUrl -> { IntentHelper.openWebView(requireContext(), it.docInfo) }
      }
    }

    requireView().findViewById<RecyclerView>(R.id.MAF_AccountDocsRecyclerView).adapter = documentsAdapter

    accViewModel.documentsViewState.observe(viewLifecycleOwner, {
      documentsAdapter.addData(it.docsInfos)
    })

    sharedHomeViewModel.brandingLiveData.observe(viewLifecycleOwner, {
      accViewModel.getAllDocs()
    })
  }
}
