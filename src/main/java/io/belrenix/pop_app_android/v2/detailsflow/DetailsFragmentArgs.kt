/*
 * Carries the details screen's three required arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the keys uid, id and type. toBundle and toSavedStateHandle write each
 * field, while fromBundle and fromSavedStateHandle read them back. Both readers throw
 * IllegalArgumentException when a key is absent or a non-null argument holds null. The marker type
 * is stored as Parcelable or Serializable, depending on which interface MarkerEnum's class
 * implements, and every path throws UnsupportedOperationException if it implements neither.
 */
package io.belrenix.pop_app_android.v2.detailsflow

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import kt.belrenix.appmodels.mapflow.model.MarkerEnum

data class DetailsFragmentArgs(
    val uid: String,
    val id: Int,
    val type: MarkerEnum
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("uid", this.uid)
        result.putInt("id", this.id)
        // Parcelable is tested first, so a type implementing both interfaces is written as
        // Parcelable. If MarkerEnum is an enum, it takes the Serializable branch, because every
        // Java enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(MarkerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Writes the same keys and uses the same Parcelable-then-Serializable choice as toBundle, so
     * fromSavedStateHandle can read the values back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uid", this.uid)
        result.set("id", this.id)
        if (Parcelable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
            result.set("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
            result.set("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(MarkerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): DetailsFragmentArgs {
            // Sets the class loader before any read so that a Parcelable or Serializable type
            // value can be rebuilt with this app's classes.
            bundle.setClassLoader(DetailsFragmentArgs::class.java.classLoader)
            val uid: String?
            if (bundle.containsKey("uid")) {
                uid = bundle.getString("uid")
                if (uid == null) {
                    throw IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue")
            }

            val id: Int
            if (bundle.containsKey("id")) {
                // getInt is called only after containsKey succeeds, because for a missing key it
                // returns 0 instead of failing.
                id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }

            val type: MarkerEnum?
            if (bundle.containsKey("type")) {
                if (!Parcelable::class.java.isAssignableFrom(MarkerEnum::class.java) && !Serializable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
                    throw UnsupportedOperationException(MarkerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // bundle.get returns an untyped object, and this cast lets null through so the
                // next check can reject it with a clear message.
                type = bundle.get("type") as MarkerEnum?
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }

            return DetailsFragmentArgs(uid, id, type)
        }

        @JvmStatic fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetailsFragmentArgs {
            val uid: String?
            if (savedStateHandle.contains("uid")) {
                uid = savedStateHandle.get<String>("uid")
                if (uid == null) {
                    throw IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue")
            }

            val id: Int
            if (savedStateHandle.contains("id")) {
                // The handle stores boxed values, so a present key can still hold null, and that
                // case is rejected here.
                val idValue = savedStateHandle.get<Int>("id")
                if (idValue == null) {
                    throw IllegalArgumentException("Argument \"id\" of type integer does not support null values")
                }

                id = idValue.toInt()
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }

            val type: MarkerEnum?
            if (savedStateHandle.contains("type")) {
                if (!Parcelable::class.java.isAssignableFrom(MarkerEnum::class.java) && !Serializable::class.java.isAssignableFrom(MarkerEnum::class.java)) {
                    throw UnsupportedOperationException(MarkerEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                type = savedStateHandle.get<MarkerEnum>("type")
                if (type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }

            return DetailsFragmentArgs(uid, id, type)
        }
    }
}
