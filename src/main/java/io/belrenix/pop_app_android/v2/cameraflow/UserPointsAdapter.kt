/*
 * Lists personal points with at most one row marked as selected. The selected row shows its check
 * image and bold text, while the other rows hide the image and use normal weight. Tapping a row
 * moves the selection and rebinds only the old and new rows.
 */
package io.belrenix.pop_app_android.v2.cameraflow

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.v2.cameraflow.model.PersonalPointInfo

class UserPointsAdapter(selected: PersonalPointInfo, val mValues: List<PersonalPointInfo>) : RecyclerView.Adapter<UserPointsAdapter.ViewHolder>() {

    /**
     * indexOf relies on equals, so a selected point missing from the list gives -1 and no row
     * starts highlighted.
     */
    var selectedPosition: Int = mValues.indexOf(selected)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_point_selected_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mValues[position].let {
            holder.name.text = it.name
            holder.description.text = it.description
            holder.checkBox.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
            if (selectedPosition == position) {
                // Creating from the current face with NORMAL drops its style, so the second
                // argument alone decides bold or normal; both branches reset recycled views.
                holder.name.setTypeface(Typeface.create(holder.name.typeface, Typeface.NORMAL), Typeface.BOLD)
                holder.description.setTypeface(Typeface.create(holder.description.typeface, Typeface.NORMAL), Typeface.BOLD)
            } else {
                holder.name.setTypeface(Typeface.create(holder.name.typeface, Typeface.NORMAL), Typeface.NORMAL)
                holder.description.setTypeface(Typeface.create(holder.description.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            // The listener is replaced on each bind, so it carries the position from the row's
            // latest binding.
            holder.itemView.setOnClickListener { view ->
                if (selectedPosition != -1) notifyItemChanged(selectedPosition)
                selectedPosition = position
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * These ids must exist in user_point_selected_item, the only layout inflated.
         */
        val name: TextView = mView.findViewById(R.id.fileName)
        val description: TextView = mView.findViewById(R.id.fileDescription)
        val checkBox: ImageView = mView.findViewById(R.id.checkImageView)
    }
}
