/*
 * Shows each Package as a row with its flag and title, and can mark one chosen language. When
 * notifySelection is true, a row click stores that row's language id and rebinds every row, so
 * rows for other languages fade. The listener from setClickListener is then called with the
 * clicked package.
 */
package io.belrenix.pop_app_android.v2.homeflow.home.homelanguagepackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.belrenix.pop_app_android.R
import io.belrenix.pop_app_android.storage.database.model.Package

import java.io.File

import kt.belrenix.common.helpers.ImageUtils
import kt.belrenix.common.modeladapters.getLanguageFlagDestination

/**
 * Language recycle view adapter
 */
class LanguagesAdapter(
  private val packageList: List<Package>,
  val notifySelection: Boolean = true
) : RecyclerView.Adapter<LanguagesAdapter.LanguageItemViewHolder>() {

  /**
   * Optional callback; it runs on every row click, after the selection update, even when
   * notifySelection is false.
   */
  private var onLangPackClick: ((langPack: Package) -> Unit)? = null
  /**
   * Chosen language id; -1 means nothing is chosen yet, so no row is faded.
   */
  private var langId: Int = -1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageItemViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val listItem = inflater.inflate(R.layout.item_language, parent, false)
    return LanguageItemViewHolder(listItem)
  }

  override fun onBindViewHolder(holder: LanguageItemViewHolder, position: Int) {
    holder.bindView(packageList[position])
  }

  inner class LanguageItemViewHolder(val listItem: View) :
    RecyclerView.ViewHolder(listItem) {

    val context: Context = listItem.context

    fun bindView(pkg: Package) {

      // The listener is set again on each bind, so a recycled row always reports the package it
      // now shows.
      listItem.setOnClickListener {
        if (notifySelection) {
          this@LanguagesAdapter.langId = pkg.languageId
          //Recolor all items
          this@LanguagesAdapter.notifyDataSetChanged()
        }
        onLangPackClick?.invoke(pkg)
      }

      // Example: with langId 3, a row for language 5 gets alpha 0.3, while rows for language 3
      // stay at 1.
      if (pkg.languageId != langId && langId != -1) {
        listItem.alpha = 0.3f
      } else {
        listItem.alpha = 1f
      }

      // Looks for a drawable named after the language tag plus "_round"; getIdentifier returns 0
      // when no such resource exists.
      var resId = context.resources.getIdentifier(
        String.format("%s_round", pkg.languageTag),
        "drawable",
        context.packageName
      )

      // If we don't have this flag in resources
      if (resId <= 0) {
        resId = R.drawable.flag_null
      }

      // The image is loaded only when the flag file exists on disk, and the resource id found
      // above is passed along to ImageUtils.
      val langFlagFile: File? = pkg.getLanguageFlagDestination(context)?.run {
        if (exists()) this else null
      }

      langFlagFile?.let {
        val view: ImageView = listItem.findViewById(R.id.language_flag_view)
        ImageUtils.loadAsCircle(view, it, resId)
      }


      listItem.findViewById<TextView>(R.id.language_name_view).text = pkg.languageTitle
    }
  }

  fun setClickListener(onLangPackClick: ((langPack: Package) -> Unit)?) {
    this.onLangPackClick = onLangPackClick
  }

  override fun getItemCount(): Int {
    return packageList.size
  }

}
