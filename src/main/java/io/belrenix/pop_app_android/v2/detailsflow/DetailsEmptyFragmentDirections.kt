/*
 * Exposes one navigation action from the empty details screen to the details screen by passing
 * uid, id and marker type unchanged to DetailGraphDirections.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import androidx.navigation.NavDirections

import io.belrenix.pop_app_android.DetailGraphDirections

import kt.belrenix.appmodels.mapflow.model.MarkerEnum

class DetailsEmptyFragmentDirections private constructor() {
    companion object {
        fun actionFragmentDetailsEmptyToDetailsFragment(
            uid: String,
            id: Int,
            type: MarkerEnum
        ): NavDirections =
            DetailGraphDirections.actionFragmentDetailsEmptyToDetailsFragment(uid, id, type)
    }
}
