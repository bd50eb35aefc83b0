/*
 * Builds the navigation action from the empty details screen to the details screen. The action
 * carries a uid, an integer id and a marker type, packed into the argument Bundle that the
 * Navigation component passes to the destination. Callers only ever see the NavDirections
 * interface.
 */
package io.belrenix.pop_app_android

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

import kt.belrenix.appmodels.mapflow.model.MarkerEnum

/**
 * Navigation actions of the detail graph.
 */
class DetailGraphDirections private constructor() {
  private data class ActionFragmentDetailsEmptyToDetailsFragment(
    val uid: String,
    val id: Int,
    val type: MarkerEnum
  ) : NavDirections {
    override val actionId: Int = R.id.action_fragment_details_empty_to_detailsFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read. Its keys must match the argument names that the
        // destination reads.
        val result = Bundle()
        result.putString("uid", this.uid)
        result.putInt("id", this.id)
        // Parcelable is tried first, then Serializable. If MarkerEnum is an enum, it takes the
        // Serializable branch, because every Kotlin enum implements Serializable. The exception is
        // thrown only when the type is neither.
        if (Parcelable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(MarkerEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * This is the only way to get the action. The data class stays private, so callers get only
     * NavDirections.
     */
    fun actionFragmentDetailsEmptyToDetailsFragment(
      uid: String,
      id: Int,
      type: MarkerEnum
    ): NavDirections = ActionFragmentDetailsEmptyToDetailsFragment(uid, id, type)
  }
}
