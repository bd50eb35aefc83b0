/*
 * Builds Firebase Analytics events from app actions and sends each one, with its parameters,
 * either to Google Analytics or to a registered listener. Every log method fills a fresh Bundle
 * with fixed keys, often adding the current connection type, then picks a FireBaseEventType and
 * passes its string through logEvent. The analytics instance, the optional listener and the
 * connection type live in the companion object, so getInstance must run before any user-property
 * call or any event sent without a listener, because those dereference the stored analytics with
 * !!. A listener, when present, receives events in place of Firebase, while user properties always
 * go straight to Firebase.
 */
package kt

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

// Klasa do szybkiego wysylania danych do Google Analytics
class LogEventFirebaseTracker {

    /**
     *  Wysylka wydarzen
     */

    fun setUserProperties(groupId: Long? = null, operatorId: Int? = null, sessionId: String? = null){
        // Firebase user properties are strings, so the Long id is converted; a null argument
        // passes null, which removes that property in Firebase Analytics. Example: groupId 42 sets
        // group_id to "42", and groupId null clears it.
        fireBaseAnalytics!!.setUserProperty("group_id", groupId?.toString())
        fireBaseAnalytics!!.setUserProperty("operator_id", operatorId?.toString())
        // The session argument is stored under subsession_id and, like the other two, is cleared
        // when null.
        fireBaseAnalytics!!.setUserProperty("subsession_id", sessionId)
    }

    /**
     * Calling with every default null clears all three properties at once; it uses the same stored
     * analytics instance, so it also needs getInstance first.
     */
    fun clearUserProperties(){
        setUserProperties()
    }

    /**
     * Account and map availability are sent as Int values, and conn_type is read from the
     * companion at call time, so it holds the last value the network monitor reported.
     */
    fun logLoginEvent(source: String, installationId: String, appLang: String, accountId: Int, popMapAvailable: Int, isMoreLogin: Boolean) {
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("installation_id", installationId)
        bundle.putString("app_lang", appLang)
        bundle.putInt("account_id", accountId)
        bundle.putString("conn_type", connectionType)
        bundle.putInt("popm_available", popMapAvailable)
        // The flag picks the event name: isMoreLogin true sends "more_login", false sends "login";
        // the bundle is the same either way.
        logEvent((if (isMoreLogin) FireBaseEventType.MORE_LOGIN else FireBaseEventType.LOGIN).theName, bundle)
    }

    /**
     * The failure reason is sent as free text, and no account id is included.
     */
    fun logLoginFailEvent(source: String, installationId: String, appLang: String, failureReason: String){
        val bundle = Bundle()
        bundle.putString("source", source)
        bundle.putString("installation_id", installationId)
        bundle.putString("app_lang", appLang)
        bundle.putString("conn_type", connectionType)
        bundle.putString("failure_reason", failureReason)
        logEvent(FireBaseEventType.LOGIN_FAIL.theName, bundle)
    }

    /**
     * Sends only language, installation and connection type, with no account id.
     */
    fun logRemoveAccountEvent(appLang: String, installationId: String){
        val bundle = Bundle()
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)
        logEvent(FireBaseEventType.ACCOUNT_REMOVE.theName, bundle)
    }

    /**
     * Coordinates are optional here: unlike the route and navigation events, a null latitude or
     * longitude leaves its key out of the bundle instead of sending 0.0.
     */
    fun logPopmActionEvent(accountId: Int, popmapId: Int, action: String, appLang: String, installationId: String, gpsLat: Double?, gpsLon: Double?){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        bundle.putInt("popm_id", popmapId)
        bundle.putString("action", action)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)
        // Each coordinate is checked separately, so a bundle may hold gps_lat without gps_lon.
        gpsLat?.let { bundle.putDouble("gps_lat", it) }
        gpsLon?.let { bundle.putDouble("gps_lon", it) }

        logEvent(FireBaseEventType.POPM_ACTION.theName, bundle)
    }

    /**
     * Same keys as the action event minus the action and coordinates, logged as "popm_remove".
     */
    fun logRemovePopmapEvent(accountId: Int, popmapId: Int, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        bundle.putInt("popm_id", popmapId)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POPM_REMOVE.theName, bundle)
    }

    fun logDownloadEvent(accountId: Int, popmapId: Int, languageId: Int, languageName: String, isFull: Boolean, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        bundle.putInt("popm_id", popmapId)
        bundle.putInt("language_id", languageId)
        bundle.putString("language_name", languageName)
        // The flag becomes a text label: isFull true gives size "full", false gives "light".
        bundle.putString("size", if (isFull) "full" else "light")
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POPM_DOWNLOAD.theName, bundle)
    }

    /**
     * popmapId and the point coordinates may be null, but this event always carries all three
     * keys.
     */
    fun logCalculateRoutePoiEvent(accountId: Int, popmapId: Int?, poiId: Int, poiType: String, poiLat: Double?, poiLon: Double?, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        // A null map id is sent as 0, and below, null coordinates as 0.0, so reports see a zero
        // rather than a missing key; popmapId null, poiLat 52.1 and poiLon null are sent as
        // popm_id 0, poi_lat 52.1, poi_lon 0.0.
        bundle.putInt("popm_id", popmapId ?: 0)
        bundle.putInt("poi_id", poiId)
        bundle.putString("point_type", poiType)
        bundle.putDouble("poi_lat", poiLat ?: 0.0)
        bundle.putDouble("poi_lon", poiLon ?: 0.0)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.CALC_ROUTE_POI.theName, bundle)
    }

    /**
     * Builds exactly the same bundle as logCalculateRoutePoiEvent, with the same null-to-zero
     * substitutions; only the event name differs ("popm_nav").
     */
    fun logPopmNavEvent(accountId: Int, popmapId: Int?, poiId: Int, poiType: String, poiLat: Double?, poiLon: Double?, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        bundle.putInt("popm_id", popmapId ?: 0)
        bundle.putInt("poi_id", poiId)
        bundle.putString("point_type", poiType)
        bundle.putDouble("poi_lat", poiLat ?: 0.0)
        bundle.putDouble("poi_lon", poiLon ?: 0.0)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POPM_NAV.theName, bundle)
    }

    /**
     * Coordinates are non-null parameters here and are always written; no account id is sent.
     */
    fun logUserPointPicRemoveEvent(popmapId: Int, appLang: String, installationId: String, gpsLat: Double, gpsLon: Double){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)
        bundle.putDouble("gps_lat", gpsLat)
        bundle.putDouble("gps_lon", gpsLon)

        logEvent(FireBaseEventType.USER_POI_PIC_REMOVE.theName, bundle)
    }

    /**
     * Same bundle as the picture-removal event, logged under "user_ppoint_share".
     */
    fun logUserPointPicShareEvent(popmapId: Int, appLang: String, installationId: String, gpsLat: Double, gpsLon: Double){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)
        bundle.putDouble("gps_lat", gpsLat)
        bundle.putDouble("gps_lon", gpsLon)

        logEvent(FireBaseEventType.USER_POI_PIC_SHARE.theName, bundle)
    }

    /**
     * The setting name and value are both sent as strings, so a numeric or boolean setting has to
     * be converted by the caller.
     */
    fun logSettingEvent(accountId: Int, name: String, value: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("account_id", accountId)
        bundle.putString("set_name", name)
        bundle.putString("set_value", value)
        bundle.putString("app_lang", appLang)
        bundle.putString("conn_type", connectionType)
        bundle.putString("installation_id", installationId)

        logEvent(FireBaseEventType.SETTINGS.theName, bundle)
    }

    /**
     * Sends map, level and point identity as both ids and display names; logPointListOpen builds
     * an identical bundle and differs only in the event name.
     */
    fun logPointCardOpen(popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POI_CARD_OPEN.theName, bundle)
    }

    /**
     * Logged as "point_open", whereas the card variant uses "point_card_open".
     */
    fun logPointListOpen(popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POI_OPEN.theName, bundle)
    }

    /**
     * The point fields go under spoi_ keys rather than poi_, so star points and regular points
     * report under different parameter names.
     */
    fun logStarpointListOpen(popmapId: Int, popmapName: String, levelId: Int, levelName: String, starpointId: Int, starpointName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("spoi_id", starpointId)
        bundle.putString("spoi_name", starpointName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.SPOI_OPEN.theName, bundle)
    }

    /**
     * The type argument is not stored in the bundle; it only selects which event is sent.
     */
    fun logStarpointInfoClick(type: String, popmapId: Int, popmapName: String, levelId: Int, levelName: String,
                              starpointId: Int, starpointName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("spoi_id", starpointId)
        bundle.putString("spoi_name", starpointName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        // "phone", "email" and "link" map to sp_phone, sp_email and sp_link; any other value makes
        // error() throw IllegalStateException after the bundle is built, so nothing is logged and
        // the exception reaches the caller. Matching is case-sensitive, so "Phone" also throws.
        logEvent(when(type){
            "phone" -> FireBaseEventType.SPOI_PHONE
            "email" -> FireBaseEventType.SPOI_EMAIL
            "link" -> FireBaseEventType.SPOI_LINK
            else -> error("eventName undefined")
        }.theName, bundle)
    }

    /**
     * The operation picks the event, source is stored as a parameter, and position is optional.
     */
    fun logPointAudio(operation: String, source: String, position: Int?, popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String,
                      appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putString("source", source)
        // A null position leaves the key out entirely, so such events carry no position parameter
        // at all.
        position?.let { bundle.putInt("position", it) }
        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        // "play", "pause" and "complete" choose the three audio events; any other operation throws
        // IllegalStateException and nothing is sent.
        logEvent(when(operation){
            "play" -> FireBaseEventType.POI_AUDIO_PLAY
            "pause" -> FireBaseEventType.POI_AUDIO_PAUSE
            "complete" -> FireBaseEventType.POI_AUDIO_COMPLETE
            else -> error("eventName undefined")
        }.theName, bundle)
    }

    /**
     * Same structure as logPointAudio plus a video_id, routed to the video events.
     */
    fun logPointVideo(operation: String, source: String, position: Int?, popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String,
                      videoId: Int, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putString("source", source)
        position?.let { bundle.putInt("position", it) }
        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putInt("video_id", videoId)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        // Same operation strings as audio, but they map to the point_video_* events; an unknown
        // operation throws before logEvent runs.
        logEvent(when(operation){
            "play" -> FireBaseEventType.POI_VIDEO_PLAY
            "pause" -> FireBaseEventType.POI_VIDEO_PAUSE
            "complete" -> FireBaseEventType.POI_VIDEO_COMPLETE
            else -> error("eventName undefined")
        }.theName, bundle)
    }

    /**
     * The image id is a Long and optional, so it is written with putLong only when present.
     */
    fun logPointImage(popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String, imageId: Long?, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        imageId?.let { bundle.putLong("image_id", it) }
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.POI_IMAGE.theName, bundle)
    }

    /**
     * Identical bundle to logPointLevelSwitchMarker; the two differ only in event name,
     * level_switch versus level_switch_marker.
     */
    fun logPointLevelSwitch(popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.LEVEL_SWITCH.theName, bundle)
    }

    fun logPointLevelSwitchMarker(popmapId: Int, popmapName: String, levelId: Int, levelName: String, poiId: Int, poiName: String, appLang: String, installationId: String){
        val bundle = Bundle()

        bundle.putInt("popm_id", popmapId)
        bundle.putString("popm_name", popmapName)
        bundle.putInt("level_id", levelId)
        bundle.putString("level_name", levelName)
        bundle.putInt("poi_id", poiId)
        bundle.putString("poi_name", poiName)
        bundle.putString("app_lang", appLang)
        bundle.putString("installation_id", installationId)
        bundle.putString("conn_type", connectionType)

        logEvent(FireBaseEventType.LEVEL_SWITCH_MARKER.theName, bundle)
    }

    /**
     * Sends neither installation id nor connection type; connecting and disconnecting share the
     * single "vconnect_connect" event, and the boolean connection parameter tells them apart.
     */
    fun logVoxConnectStream(code:String, connect: Boolean){
        val bundle = Bundle()
        bundle.putString("guide_code", code)
        bundle.putBoolean("connection", connect)
        logEvent(FireBaseEventType.VCONNECT_CONNECT.theName, bundle)
    }

    /**
     *  Marketplace events
     */
    fun logMarketPlaceDestinationOpen(accountId: Int?, userId: Int?, name: String, id: Int){
        // Account and user ids are both optional, and each key is added only when its id is
        // non-null, so a call with both null sends just the destination id and name.
        val bundle = Bundle()
        if(accountId != null) bundle.putInt("account_id", accountId)
        if(userId != null) bundle.putInt("user_id", userId)
        bundle.putInt("destination_id", id)
        bundle.putString("destination_name", name)
        logEvent(FireBaseEventType.VCMKT_DESTINATION_OPEN.theName, bundle)
    }

    fun logMarketPlaceProductOpen(accountId: Int?, userId: Int?, name: String, id:Int){
        val bundle = Bundle()
        if(accountId != null) bundle.putInt("account_id", accountId)
        if(userId != null) bundle.putInt("user_id", userId)
        bundle.putInt("product_id", id)
        bundle.putString("product_name", name)
        logEvent(FireBaseEventType.VCMKT_PRODUCT_OPEN.theName, bundle)
        // The same bundle is logged twice, first as "vcmkt_product_open" and then as
        // "product_open", so one call produces two events; with a listener set, the listener
        // receives both calls.
        logEvent(FireBaseEventType.PRODUCT_OPEN.theName, bundle)
    }

    /**
     * Reuses the product_id and product_name keys for the link's id and name.
     */
    fun logMarketPlaceLinkOpen(accountId: Int?, userId: Int?, name: String, id:Int){
        val bundle = Bundle()
        if(accountId != null) bundle.putInt("account_id", accountId)
        if(userId != null) bundle.putInt("user_id", userId)
        bundle.putInt("product_id", id)
        bundle.putString("product_name", name)
        logEvent(FireBaseEventType.VCMKT_LINK_OPEN.theName, bundle)
    }

    /**
     * Overload of logMarketPlaceLinkOpen chosen by its two Int parameters; it sends a different
     * event, "pgmkt_link_open", carrying only mktadv_id and point_id.
     */
    fun logMarketPlaceLinkOpen(mktadvId: Int, pointId: Int){
        val bundle = Bundle()
        bundle.putInt("mktadv_id", mktadvId)
        bundle.putInt("point_id", pointId)
        logEvent(FireBaseEventType.PGMKT_LINK_OPEN.theName, bundle)
    }

    /**
     * With both ids null the event is still sent, with an empty bundle.
     */
    fun logMarketPlaceUserRegister(accountId: Int?, userId: Int?){
        val bundle = Bundle()
        if (accountId != null)
            bundle.putInt("account_id", accountId)
        if (userId != null)
            bundle.putInt("user_id", userId)
        logEvent(FireBaseEventType.VCMKT_BUY_REGISTER.theName, bundle)
    }

    /**
     * The payment type comes from the caller, whereas logMarketPlaceOrder_IAP_OK fixes it to
     * "IAP".
     */
    fun logMarketPlaceBuyOK(accountId: Int?, userId: Int?, type: String, productId: Int, installationId: String){
        val bundle = Bundle()
        bundle.putString("payment_type", type)
        if (accountId != null) bundle.putInt("account_id", accountId)
        if (userId != null) bundle.putInt("user_id", userId)
        bundle.putInt("product_id", productId)
        bundle.putString("installation_id", installationId)
        logEvent(FireBaseEventType.VCMKT_PAYMENT_OK.theName, bundle)
    }

    fun logMarketPlaceOrder_IAP_OK(userId: Int?, productId: Int, installationId: String){
        val bundle = Bundle()
        // The payment type is fixed, and unlike logMarketPlaceBuyOK no account id is sent, only an
        // optional user id.
        bundle.putString("payment_type", "IAP")
        if(userId != null) bundle.putInt("user_id", userId)
        bundle.putInt("product_id", productId)
        bundle.putString("installation_id", installationId)
        logEvent(FireBaseEventType.ORDER_IAP_OK.theName, bundle)
    }

    /**
     *  Others events
     */
    fun logCitySearch(locationId: Int, installationId: String){
        // Sends only the location id and installation id, with no connection type.
        val bundle = Bundle()
        bundle.putInt("location_id", locationId)
        bundle.putString("installation_id", installationId)
        logEvent(FireBaseEventType.CITY_SEARCH.theName, bundle)
    }

    /**
     * The language code argument is stored under language_name, the same key logDownloadEvent
     * fills with a language name.
     */
    fun logChosenLanguage(langId: Int, langCode: String){
        val bundle = Bundle()
        bundle.putInt("language_id", langId)
        bundle.putString("language_name", langCode)
        logEvent(FireBaseEventType.CHOSEN_LANGUAGE.theName, bundle)
    }

    /**
     * Maps each event to the string sent as the Firebase event name; only theName is sent, never
     * the constant's own name.
     */
    enum class FireBaseEventType(val theName: String) {
        /**
         *  Eventy Popmap
         */
        LOGIN("login"),
        MORE_LOGIN("more_login"),
        LOGIN_FAIL("login_fail"),
        ACCOUNT_REMOVE("account_remove"),
        POPM_DOWNLOAD("popm_download"),
        POPM_REMOVE("popm_remove"),
        POPM_ACTION("popm_action"),
        POPM_NAV("popm_nav"),
        CALC_ROUTE_POI("calc_route_poi"),
        USER_POI_PIC_REMOVE("user_ppoint_pic_remove"),
        USER_POI_PIC_SHARE("user_ppoint_share"),
        SETTINGS("settings"),
        POI_CARD_OPEN("point_card_open"),
        POI_OPEN("point_open"),
        POI_AUDIO_PLAY("point_audio_play"),
        POI_AUDIO_PAUSE("point_audio_pause"),
        POI_AUDIO_COMPLETE("point_audio_complete"),
        SPOI_OPEN("sp_open"),
        SPOI_EMAIL("sp_email"),
        SPOI_LINK("sp_link"),
        SPOI_PHONE("sp_phone"),
        LEVEL_SWITCH("level_switch"),
        LEVEL_SWITCH_MARKER("level_switch_marker"),
        POI_VIDEO_PLAY("point_video_play"),
        POI_VIDEO_PAUSE("point_video_pause"),
        POI_VIDEO_COMPLETE("point_video_complete"),
        POI_IMAGE("point_image"),
        /**
         * Grouped with the map events but sent by logChosenLanguage.
         */
        CHOSEN_LANGUAGE("chosen_language"),
        VCONNECT_CONNECT("vconnect_connect"),


        /**
         * Eventy Marketplace
         */
        VCMKT_DESTINATION_OPEN("vcmkt_destination_open"),
        VCMKT_PRODUCT_OPEN("vcmkt_product_open"),
        /**
         * Sent together with VCMKT_PRODUCT_OPEN, from the same bundle, by
         * logMarketPlaceProductOpen.
         */
        PRODUCT_OPEN("product_open"),
        VCMKT_LINK_OPEN("vcmkt_link_open"),
        VCMKT_BUY_REGISTER("vcmkt_buy_register"),
        VCMKT_PAYMENT_OK("vcmkt_payment_ok"),

        PGMKT_LINK_OPEN("pgmkt_link_open"),
        ORDER_IAP_OK("order_iap_ok"),

        /**
         * Other events
         */
        CITY_SEARCH("city_search"),
    }

    /**
     * Holds the state shared by every call: the single tracker, the analytics instance, the
     * listener and the latest connection type. Instance methods read these fields directly, so any
     * instance and any thread sees the same values.
     */
    companion object {
        private var logEventFirebaseTracker: LogEventFirebaseTracker? = null
        private var fireBaseAnalytics: FirebaseAnalytics? = null
        private var logEventFirebaseListener: LogEventFirebaseListener? = null
        /**
         * Written only by the network-monitor callback registered in getInstance; it stays null
         * until that callback runs, and events built before then carry a null conn_type.
         */
        private var connectionType: String? = null

        /**
         * Singleton implementation
         */
        @JvmStatic
        @Synchronized
        fun getInstance(
            context: Context,
            analytics: FirebaseAnalytics,
            logEventFirebaseListener: LogEventFirebaseListener? = null
        ): LogEventFirebaseTracker {
            // Only the first call sets up state; later calls return the existing tracker and
            // ignore their context, analytics and listener arguments, so a listener passed on a
            // second call is never installed. @Synchronized keeps two concurrent first calls from
            // both creating a tracker.
            if (logEventFirebaseTracker == null) {
                logEventFirebaseTracker = LogEventFirebaseTracker()
                // The callback overwrites connectionType with each value the monitor delivers, and
                // every later event sends that value as conn_type.
                NetworkUtils.registerConnectivityNetworkMonitorForAPI21AndUp(context) {
                    connectionType = it
                }
                fireBaseAnalytics = analytics
                this.logEventFirebaseListener = logEventFirebaseListener
            }
            return logEventFirebaseTracker!!
        }

        //clean static references
        fun clear() {
            // Only the tracker and analytics references are reset, while the listener and
            // connection type keep their values. Until getInstance runs again, user-property
            // calls, and log calls made without a listener, throw NullPointerException at
            // fireBaseAnalytics!!. The next getInstance replaces the listener with its own
            // argument and registers the monitor again.
            logEventFirebaseTracker = null
            fireBaseAnalytics = null
        }
    }

    fun logEvent(name: String, params: Bundle) {
        // onLogEvent returns Unit, which is non-null, so the elvis branch runs only when no
        // listener is stored. With a listener, Firebase is skipped entirely; without one, the
        // event goes to Firebase, which getInstance must have set.
        logEventFirebaseListener?.onLogEvent(name, params) ?: fireBaseAnalytics!!.logEvent(name, params)
    }

    /**
     * Interface to add event callback
     */
    interface LogEventFirebaseListener {
        /**
         * Performs action logging event
         *
         * @param name   name of event
         * @param params params
         */
        fun onLogEvent(name: String, params: Bundle)
    }
}
