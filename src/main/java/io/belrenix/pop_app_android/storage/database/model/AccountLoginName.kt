/*
 * Realm record keyed by an integer account id, holding an optional name for that account.
 */
package io.belrenix.pop_app_android.storage.database.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AccountLoginName (
        @PrimaryKey
        var accountId: Int = 0,
        var name: String? = null
) : RealmObject()
