/*
 * Shows a fixed list of stop-time items as tappable time labels and remembers the last tapped time
 * in the adapter itself. A tap stores that time, rebinds every row and then calls the optional
 * callback with the item. While a time is stored, rows showing a different time are dimmed.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.mapflow.model.DetailsStopTimeItem

/**
 * [RecyclerView.Adapter] that can display a [DetailsStopTimeItem].
 */
class TourStopSeatsAdapter(
        private val mValues: List<DetailsStopTimeItem>,
        val onStopJoinClick: ((DetailsStopTimeItem) -> Unit)? = null,
) : RecyclerView.Adapter<TourStopSeatsAdapter.SeatViewHolder>() {

    /**
     * Empty until the first tap, so every row starts at full opacity.
     */
    private var time: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tour_stop_seats_item, parent, false)
        return SeatViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {
        val item = getItem(position)
        holder.time.text = item.time
        holder.time.setOnClickListener {
            time = item.time
            notifyDataSetChanged()
            onStopJoinClick?.invoke(item)
        }
        // Example: after a row with time A is tapped, a row showing time B gets 0.3 while every
        // row showing A keeps 1.0. Matching is by text, so duplicate times all stay bright
        // together.
        holder.time.alpha = if (item.time != time && time.isNotBlank()) {
            0.3f
        } else 1.0f
    }

    private fun getItem(position: Int) = mValues[position]

    override fun getItemCount(): Int = mValues.size

    inner class SeatViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val time: TextView = mView.findViewById(R.id.text_time)
    }
}
