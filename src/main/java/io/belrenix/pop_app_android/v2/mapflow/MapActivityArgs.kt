/*
 * Carries one required String, stored under the key arg_uid, between MapActivityArgs and either a
 * Bundle or a SavedStateHandle. The two to-methods write the key into a new container, and the two
 * from-methods read it back, throwing IllegalArgumentException when the key is absent or its value
 * is null, so every instance they return holds a non-null argUid.
 */
package io.belrenix.pop_app_android.v2.mapflow

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle

data class MapActivityArgs(val argUid: String) : androidx.navigation.NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("arg_uid", this.argUid)
        return result
    }

    /**
     * Builds a new handle that holds only arg_uid, the form fromSavedStateHandle reads back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("arg_uid", this.argUid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): io.belrenix.pop_app_android.v2.mapflow.MapActivityArgs {
            // Set before any read, so the bundle unparcels its contents with this class's loader.
            bundle.classLoader = io.belrenix.pop_app_android.v2.mapflow.MapActivityArgs::class.java.classLoader
            val __argUid : String?
            if (bundle.containsKey("arg_uid")) {
                __argUid = bundle.getString("arg_uid")
                if (__argUid == null) {
                    throw IllegalArgumentException("Argument \"arg_uid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"arg_uid\" is missing and does not have an android:defaultValue")
            }
            return MapActivityArgs(__argUid)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) : io.belrenix.pop_app_android.v2.mapflow.MapActivityArgs {
            val __argUid : String?
            if (savedStateHandle.contains("arg_uid")) {
                __argUid = savedStateHandle["arg_uid"]
                if (__argUid == null) {
                    throw IllegalArgumentException("Argument \"arg_uid\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"arg_uid\" is missing and does not have an android:defaultValue")
            }
            return MapActivityArgs(__argUid)
        }
    }
}
