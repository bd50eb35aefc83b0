/*
 * Steps a Realm file's schema forward from the version it was stored with to SCHEMA_VERSION,
 * working through the dynamic schema API. migrate walks an ordered chain of blocks. Each block
 * compares a running counter with a threshold, adds, removes or changes classes and fields, then
 * raises the counter. checkSchema gives later blocks the class they need and fails when it is
 * absent. RealmManager registers this migration together with SCHEMA_VERSION, so a new step needs
 * a matching raise of the constant.
 */
package io.belrenix.pop_app_android.storage.database

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

class CustomRealmMigration : RealmMigration {
    companion object {
        /**
         * Target version written into the file; Realm calls migrate only when a stored file is
         * older than this. The last step checks below 34, so adding a step means raising this
         * number to match.
         */
        const val SCHEMA_VERSION = 34L
    }

    /**
     * Runs once while an older file is opened; oldVersion is the version stored in it. The blocks
     * must stay in this order because later ones fetch classes made by earlier ones, such as
     * StarPointAdvert for AdvertSpot and TourDocument for PopMap.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // Running counter. Each block that runs raises it by one, and each next threshold is at
        // least one higher, so once any block runs, every later block runs too. Example:
        // oldVersion 16 skips everything through the below-16 block. The below-17 block then sets
        // 17, the below-18 block sets 18, and so on to the final block.
        var version = oldVersion

        // A version-0 file gets UserPoi here without a raise, so the counter is still 0 and the
        // below-4 block runs next.
        if (version == 0L) {
            schema.create("UserPoi")
                .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("locationId", Int::class.java)
                .addField("name", String::class.java)
                .addField("description", String::class.java)
                .addField("address", String::class.java)
                .addField("lat", Double::class.java)
                .addField("lng", Double::class.java)
        }

        if (version < 4) {
            // A missing class makes the double-bang throw NullPointerException and abort the
            // migration, while later blocks use checkSchema instead; the hasField guard lets the
            // step pass when the field is already there.
            if (!schema.get("UserPoi")!!.hasField("type")) {
                schema.get("UserPoi")!!
                    .addField("type", String::class.java)
            }


            // Removing the field drops its stored values from every Account row.
            if (schema.get("Account")!!.hasField("description")) {
                schema.get("Account")!!.removeField("description")
            }

            version++
        }

        // "<= 4" is the same test as "< 5". Marketplace gets a list of RealmKeyStringEntry objects
        // only when it has no links field yet.
        if (version <= 4) {
            if (!schema.get("Marketplace")!!.hasField("links")) {
                //Marketplace
                schema.get("Marketplace")!!
                    .addRealmListField("links", schema.get("RealmKeyStringEntry")!!)

            }


            // StarPointAdvert is created first because the starPointAdverts list on AdvertSpot
            // below needs its schema.
            schema.create("StarPointAdvert")
                .addField("starPointId", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addRealmListField("advert", schema.get("RealmKeyStringEntry")!!)


            //AdvertSpot
            schema.create("AdvertSpot")
                .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("lat", Double::class.java)
                .addField("lng", Double::class.java)
                .addField("locationId", Int::class.java)
                .addField("radius", Int::class.java)
                .addField("operatorId", Int::class.java)
                .addField("soundUrl", String::class.java)
                .addRealmListField("starPointAdverts", schema.get("StarPointAdvert")!!)
            version++
        }

        if (version <= 5) {
            // Three separate guards, so a file that already has some of the contact fields gets
            // only the missing ones.
            if (!schema.get("StarPoint")!!.hasField("website")) {
                schema.get("StarPoint")!!
                    .addField("website", String::class.java)
            }
            if (!schema.get("StarPoint")!!.hasField("email")) {
                schema.get("StarPoint")!!
                    .addField("email", String::class.java)
            }
            if (!schema.get("StarPoint")!!.hasField("phone")) {
                schema.get("StarPoint")!!
                    .addField("phone", String::class.java)
            }

            version++
        }

        if (version <= 6) {
            // TourDocument stores name and fileUrl as lists of RealmKeyStringEntry, and it must
            // exist before PopMap can link to it below.
            schema.create("TourDocument")
                .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addRealmListField("name", schema.get("RealmKeyStringEntry")!!)
                .addRealmListField("fileUrl", schema.get("RealmKeyStringEntry")!!)


            if (!schema.get("PopMap")!!.hasField("tourDocument")) {
                schema.get("PopMap")!!
                    .addRealmObjectField("tourDocument", schema.get("TourDocument")!!)

            }
            version++
        }

        if (version <= 7) {
            // Removes the primary key added one step earlier, so TourDocument rows have no id from
            // here on.
            if (schema.get("TourDocument")!!.hasField("id")) {
                schema.get("TourDocument")!!.removeField("id");
            }
            version++
        }



        // The threshold jumps from 8 to 12. A file stored at 8 through 11 enters here and, by the
        // counter rule, runs this and every later step.
        if (version < 12) {
            checkSchema(schema, "UserPoi").apply {
                if (!hasField("imageName")) {
                    addField("imageName", String::class.java)
                }
                if (!hasField("imagePath")) {
                    addField("imagePath", String::class.java)
                }
            }

            // A primitive Boolean makes a required column, so existing Account rows get false.
            checkSchema(schema, "Account").apply {
                if (!hasField("allowTfModel")) {
                    addField("allowTfModel", Boolean::class.java)
                }

                if (!hasField("hashTag")) {
                    addField("hashTag", String::class.java)
                }
            }
            version++
        }

        if (version < 13) {
            // Replaces the single tourDocument link with a tourDocuments list of the same class.
            // Neither call is guarded, so tourDocument must exist and tourDocuments must not.
            checkSchema(schema, "PopMap").apply {
                addRealmListField("tourDocuments", schema.get("TourDocument")!!)
                removeField("tourDocument")
            }
            version++
        }

        if (version < 14) {
            schema.create("AccountLoginName")
                .addField("accountId", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("name", String::class.java)
            version++
        }


        if (version < 15) {
            checkSchema(schema, "Advertisement").apply {
                // Added without the primary-key attribute, so existing rows get 0 and values need
                // not be unique.
                if (!hasField("id")) {
                    addField("id", Int::class.java)
                }
            }
            version++
        }

        if (version < 16) {
            checkSchema(schema, "PopMap").apply {
                if (!hasField("ratingScore")) {
                    // javaObjectType makes a nullable Integer column, unlike the primitive Int
                    // fields elsewhere, which are required.
                    addField("ratingScore", Int::class.javaObjectType)
                }
                if (!hasField("coverPicture")) {
                    addField("coverPicture", String::class.java)
                }
            }
            version++
        }


        if (version < 17) {
            checkSchema(schema, "PopMap").apply {
                // Changing the type takes a remove and then an add, so stored scores are not
                // carried over and existing rows read null.
                if (hasField("ratingScore")) {
                    removeField("ratingScore")
                    addField("ratingScore", Float::class.javaObjectType)
                }
            }
            version++
        }

        if (version < 18) {
            checkSchema(schema, "PopMap").apply {
                if (!hasField("mapSdk")) {
                    addField("mapSdk", String::class.java)
                }
            }
            version++
        }

        if (version < 19) {
            checkSchema(schema, "Account").apply {
                if (!hasField("downloadOption")) {
                    addField("downloadOption", String::class.java)
                }
            }
            version++
        }

        if (version < 20) {
            checkSchema(schema, "Account").apply {
                if (!hasField("adminCode")) {
                    addField("adminCode", Int::class.java)
                }

            }
            version++
        }

        if (version < 21) {
            checkSchema(schema, "Account").apply {
                if (!hasField("groupId")) {
                    // A Long column, while the other numeric fields added to Account are Int.
                    addField("groupId", Long::class.java)
                }

            }
            version++
        }

        if (version < 22) {
            checkSchema(schema, "StarPoint").apply {
                if (!hasField("popmapId")) {
                    addField("popmapId", Int::class.java)
                }
            }
            version++
        }

        if (version < 23) {
            // Created without an existence check, so the file must not already hold
            // MarketPlaceUser.
            schema.create("MarketPlaceUser")
                .addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("emailToken", String::class.java)
                .addField("currentEmailName", String::class.java)
                .addField("currentEmail", String::class.java)
                .addField("currentEmailPassword", String::class.java)
                .addField("fullname", String::class.java)
                .addField("phone", String::class.java)
                .addField("country", String::class.java)

            version++
        }

        if (version < 24) {
            checkSchema(schema, "MarketPlaceUser").apply {
                if (!hasField("birthday")) {
                    addField("birthday", String::class.java)
                }

                if (!hasField("gender")) {
                    addField("gender", String::class.java)
                }
            }
            version++
        }

        if (version < 25) {
            checkSchema(schema, "StarPoint").apply {
                if (!hasField("images")) {
                    // images is a list of plain strings, not RealmKeyStringEntry objects. url is
                    // removed inside the same guard, so it goes only when images is being added.
                    addRealmListField("images", String::class.java)
                    removeField("url")
                }
            }
            version++
        }

        if (version < 26) {
            checkSchema(schema, "TourDocument").apply {
                if (!hasField("url")) {
                    addRealmListField("url", schema.get("RealmKeyStringEntry")!!)
                }
            }
            version++
        }

        // The thresholds skip numbers from here on (28, 30, 32). A file stored at a skipped number
        // still enters the first block whose threshold is above it.
        if (version < 28) {
            schema.create("PopmapMarketPlace")
                .addField("point_id", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("popMapId", Int::class.java)
                .addField("mktadv_id", Int::class.java)
                .addField("lat", Double::class.java)
                .addField("lng", Double::class.java)
                .addField("from_price", String::class.java)
                .addField("link", String::class.java)
                .addField("text", String::class.java)
                .addField("uid", String::class.java)

            version++
        }

        if (version < 30) {
            checkSchema(schema, "MarketPlaceUser").apply {
                if (!hasField("socialToken")) {
                    addField("socialToken", String::class.java)
                }
            }
            version++
        }

        if (version < 32) {
            checkSchema(schema, "MarketPlaceUser").apply {
                if (!hasField("userTypeOrdinal")) {
                    addField("userTypeOrdinal", Int::class.java)
                }
            }
            version++
        }

        if (version < 33) {
            checkSchema(schema, "PopMap").apply {
                if (!hasField("pointsCount")) {
                    addField("pointsCount", Int::class.java)
                }
            }
            version++
        }

        // Last step, so it leaves the counter as it is.
        if (version < 34) {
            checkSchema(schema, "MarketPlaceUser").apply {
                if (!hasField("firstname")) {
                    addField("firstname", String::class.java)
                }
                if (!hasField("lastname")) {
                    addField("lastname", String::class.java)
                }
            }
        }
    }

    private fun checkSchema(schema: RealmSchema, schemaName: String): RealmObjectSchema {
        // Returns the named class schema or throws IllegalStateException, which aborts the
        // migration.
        return schema.get(schemaName) ?: throw IllegalStateException("schema is null")
    }
}
