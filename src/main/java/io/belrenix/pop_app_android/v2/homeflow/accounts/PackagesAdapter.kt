/*
 * Shows a fixed list of package entries in a RecyclerView, one row per entry, with its name, its
 * size in readable units and action buttons. The adapter fields for colour and callbacks are set
 * through the setters and read by the inner view holder. Colour is applied when a row is bound, so
 * setPrimaryColor should run before rows bind. Click handlers read the callback fields only when
 * tapped, so a listener set later still reaches rows that are already bound.
 */
package io.belrenix.pop_app_android.v2.homeflow.accounts

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R

import kt.belrenix.appmodels.model.PacckageInfo
import kt.belrenix.appmodels.model.PopMapStatus
import kt.belrenix.common.helpers.Utility.addOpacityClickAnimation

class PackagesAdapter(
    private val packages: List<PacckageInfo>
): RecyclerView.Adapter<PackagesAdapter.PackageItemViewHolder>() {

    inner class PackageItemViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bindView(pkg: PacckageInfo) {
            view.findViewById<TextView>(R.id.package_item_name_view).text = pkg.popmapName
            // packageSize is taken as a byte count and shown as a short, locale-aware string with
            // units such as KB or MB.
            view.findViewById<TextView>(R.id.package_item_detail_view).text = Formatter.formatFileSize(view.context, pkg.packageSize)

            // set color
            primaryColor?.let { primaryColor ->
                view.findViewById<ImageView>(R.id.package_item_delete_view).setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
                (view.findViewById<TextView>(R.id.package_clear_cache).background as GradientDrawable).setColor(primaryColor)
                (view.findViewById<TextView>(R.id.package_go_full).background as GradientDrawable).setColor(primaryColor)
            }

            val deleteImg = view.findViewById<ImageView>(R.id.package_item_delete_view)
            deleteImg.setOnClickListener { onDelPackageClick?.invoke(pkg) }

            val clearCacheBtn = view.findViewById<TextView>(R.id.package_clear_cache)
            clearCacheBtn.setOnClickListener { onClearCachePackageClick?.invoke(pkg) }
            // Hidden on every bind whatever the package state, so its click listener never fires
            // while this line stays.
            view.findViewById<TextView>(R.id.package_clear_cache).visibility = View.GONE

            val goFullBtn = view.findViewById<TextView>(R.id.package_go_full)
            goFullBtn.setOnClickListener { onGoFullPackageClick?.invoke(pkg) }
            // Set in both branches because recycled holders keep their last visibility. For
            // example, state LIGHT while installing gives GONE, LIGHT_PLUS while not installing
            // gives VISIBLE, and any other state gives GONE.
            view.findViewById<TextView>(R.id.package_go_full).visibility =
                if (!pkg.popmapInstalling && (pkg.popmapState == PopMapStatus.LIGHT ||
                    pkg.popmapState == PopMapStatus.LIGHT_PLUS)
                    ) View.VISIBLE else View.GONE

            addOpacityClickAnimation(view.findViewById<ImageView>(R.id.package_item_delete_view))
            addOpacityClickAnimation(view.findViewById<TextView>(R.id.package_clear_cache))
            addOpacityClickAnimation(view.findViewById<TextView>(R.id.package_go_full))
        }
    }

    /**
     * Callbacks start as null, so taps do nothing until a listener is set; the clear-cache field
     * has no setter here.
     */
    private var onDelPackageClick: ((pkg: PacckageInfo)->Unit)? = null
    private var onClearCachePackageClick: ((pkg: PacckageInfo)->Unit)? = null
    private var onGoFullPackageClick: ((pkg: PacckageInfo)->Unit)? = null
    private var primaryColor: Int? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageItemViewHolder {
        // The parent is passed so layout params resolve, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        val v= LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        return PackageItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: PackageItemViewHolder, position: Int) {
        holder.bindView(packages[position])
    }

    override fun getItemCount(): Int = packages.size


    /**
     * Rows already on screen keep their old tint until they are bound again.
     */
    fun setPrimaryColor(@ColorInt primaryColor: Int?) {
        this.primaryColor = primaryColor
    }

    /**
     * Passing null clears the callback; the change applies at once to rows already bound because
     * the field is read on each tap.
     */
    fun addDelPackageListener(listener: ((pkg: PacckageInfo) -> Unit)?) {
        onDelPackageClick = listener
    }

    fun addGoFullPackageListener(listener: ((pkg: PacckageInfo) -> Unit)?) {
        onGoFullPackageClick = listener
    }
}
