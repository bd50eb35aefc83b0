/*
 * Shows DocInfo entries in a RecyclerView, one inflated item_doc_info row per entry, and passes a
 * tapped entry to the listener given at construction. addData swaps the backing list, and
 * onBindViewHolder fills each row from the entry at its position.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.model.DocInfo
import kt.belrenix.appmodels.model.DocType

class DocumentsAdapter(
  val listener: (DocInfo) -> Unit
) : RecyclerView.Adapter<DocumentsAdapter.DocumentItemViewHolder>() {

  private var docInfos: List<DocInfo> = listOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
    val v = LayoutInflater.from(parent.context).inflate(R.layout.item_doc_info, parent, false)
    return DocumentItemViewHolder(v)
  }

  override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
    holder.bindView(docInfos[position])
  }

  /**
   * Replaces the list wholesale, and notifyDataSetChanged makes every visible row rebind without
   * per-item change animations.
   */
  fun addData(docs: List<DocInfo>) {
    docInfos = docs
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = docInfos.size

  inner class DocumentItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bindView(docInfo: DocInfo) {
      // The when is exhaustive over DocType, so a new DocType value must be mapped here before
      // this compiles; both travel document kinds share one icon.
      val icon = when (docInfo.docType) {
        DocType.Marketplace -> { R.drawable.ic_marketplace }
        DocType.OperatorInfo -> { R.drawable.ic_operator_info }
        DocType.TransportMap -> { R.drawable.ic_transport_map }
        DocType.TravelDocument -> { R.drawable.ic_travel_documents }
        DocType.TravelDocumentUrl -> { R.drawable.ic_travel_documents }
      }
      // The background is mutated before tinting so that the colour applies only to this row's
      // drawable, not to a drawable state shared with other rows.
      view.findViewById<ImageView>(R.id.icon_info_type).setImageResource(icon).also {
        view.findViewById<ImageView>(R.id.icon_info_type).background.mutate().setTint(docInfo.color)
      }
      view.findViewById<TextView>(R.id.infoName).text = docInfo.name
      view.findViewById<TextView>(R.id.infoNamePopMapName).text = docInfo.popMapName
      view.setOnClickListener { listener(docInfo) }
    }
  }
}
