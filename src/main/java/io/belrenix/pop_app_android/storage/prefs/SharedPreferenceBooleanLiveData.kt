/*
 * Exposes one boolean preference as LiveData, reading values through the inherited sharedPrefs.
 */
package io.belrenix.pop_app_android.storage.prefs

import android.content.SharedPreferences

class SharedPreferenceBooleanLiveData constructor(
    prefs: SharedPreferences,
    key: String,
    defValue: Boolean
) : SharedPreferenceLiveData<Boolean>(
    prefs, key,
    defValue
) {
    /**
     * Returns defValue when the key is absent.
     */
    override fun getValueFromPreferences(key: String, defValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defValue)
    }
}
