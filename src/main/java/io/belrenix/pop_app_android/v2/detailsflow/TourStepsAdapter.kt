/*
 * Binds a fixed list of step items into RecyclerView rows, inflating one row per item and writing
 * the item's pos as text and its title into two text views. The list is taken at construction and
 * never replaced, so the row count always equals its size.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.mapflow.model.DetailsStepItem

/**
 * [RecyclerView.Adapter] that can display a [DetailsStepItem].
 */
class TourStepsAdapter(
        private val mValues: List<DetailsStepItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tour_steps_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The declared holder type is the base class, so a holder of any other type is skipped
        // rather than cast.
        if (holder !is ViewHolder) return
        val item = getItem(position)
        holder.pos.text = item.pos.toString()
        holder.title.text = item.title
    }

    private fun getItem(position: Int) = mValues[position]

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val pos: TextView = mView.findViewById(R.id.text_pos_step)
        val title: TextView = mView.findViewById(R.id.title_step)
    }
}
