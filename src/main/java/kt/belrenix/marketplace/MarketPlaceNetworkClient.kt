/*
 * Wraps a marketplace REST API so callers get either RxJava2 Singles and a Completable or suspend
 * functions, turning request body objects into flat string maps keyed like customer[email] or
 * ticket_categories[id]. The init block builds one OkHttp client, one Retrofit instance and one
 * api service, and every method goes through that service. Authorized calls add a "Token " prefix
 * to the caller's token. Most calls turn an HttpException into an IllegalStateException carrying
 * the error body's message field. The sign-in and sign-up flows instead parse the error body as a
 * login response and emit it as a normal result.
 */
package kt.belrenix.marketplace

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File
import java.lang.reflect.Type
import java.util.Locale

import kt.belrenix.marketplace.body.MarketPlaceBodyBookings
import kt.belrenix.marketplace.body.MarketPlaceBodyBookingsAppIn
import kt.belrenix.marketplace.body.MarketPlaceBodyCustomerUpdate
import kt.belrenix.marketplace.body.MarketPlaceLoginBodyRequest
import kt.belrenix.marketplace.body.MarketPlaceRegistrationBodyRequest
import kt.belrenix.marketplace.body.MarketPlaceSocialLoginBodyRequest
import kt.belrenix.marketplace.body.MarketplaceBodyBuyFreeProductRequest
import kt.belrenix.marketplace.responses.bookings.BookingOrdersResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingsAccountsResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingsResponse
import kt.belrenix.marketplace.responses.bookings.PaymentStripeIntentResponseServer
import kt.belrenix.marketplace.responses.destinationsResponse.DestinationsResponseServer
import kt.belrenix.marketplace.responses.loginResponse.MpLoginResponseServer
import kt.belrenix.marketplace.responses.paymentFreeResponse.PaymentFreeResponse
import kt.belrenix.marketplace.responses.productsAvailabilityResponse.ProductsAvailabilityResponseServer
import kt.belrenix.marketplace.responses.productsDetailsResponse.ProductsDetailsResponseServer
import kt.belrenix.marketplace.responses.productsResponse.ProductsResponseServer
import kt.belrenix.server.model.response.BaseServerResponseServer

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Uses the context only to find the cache directory. Everything else is set up once in init, so
 * one instance can be shared by every call that uses it.
 */
class MarketPlaceNetworkClient(applicationContext: Context) {

    /**
     * Used in the shown code only to create apiService.
     */
    private val retrofit: Retrofit

    /**
     * Every public method calls this proxy. Its methods return Single, Completable or plain values
     * from suspend functions, depending on how each one is declared.
     */
    private val apiService: MarketPlaceApiService

    init {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Added as an application interceptor, so it runs once for every call on this client,
        // including the dynamic-URL download.
        okHttpClientBuilder.addInterceptor(HeaderInterceptor())

        // The limit works out to 50 * 1024 * 1024 = 52,428,800 bytes, stored in the http_cache
        // folder under the app's cache directory.
        okHttpClientBuilder.cache(
            Cache(File(applicationContext.cacheDir, "http_cache"), 50 * 1024 * 1024)// 50 Mb
        )

        // The marketplace.url system property, when set, overrides the default base URL. Retrofit
        // rejects a base URL with a path that does not end in "/", and that check happens here in
        // build().
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("marketplace.url", "https://marketplace-api.example/"))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()

        apiService = retrofit.create(MarketPlaceApiService::class.java)
    }

    @Deprecated("old")
    fun products(lang: String, lat: Double? = null, lng: Double? = null): Single<ProductsResponseServer> {
        // Passes null for the location id, so only language and coordinates select the products.
        return apiService.getProductsSingle(lang, null, lat, lng)
    }

    @Deprecated("old")
    fun products(lang: String, locaionId: Int? = null): Single<ProductsResponseServer> {
        // Passes only language and location id; the service method's own signature supplies the
        // rest.
        return apiService.getProductsSingle(lang, locaionId)
    }

    /**
     * No error mapping is applied here, so a failed download reaches the subscriber as the raw
     * HttpException.
     */
    fun downloadFileWithDynamicUrlSyncSingle(url: String): Single<ResponseBody> {
        return apiService.downloadFileWithDynamicUrlSync(url)
    }

    /**
     * The server can return a normal response that still has a non-empty errors list, so the
     * result is checked before it is passed on.
     */
    fun productsDetailsSingle(productId: Int, lang: String): Single<ProductsDetailsResponseServer> {
        return apiService.getProductsDetailsSingle(productId, lang)
            .map {
                if(!it.errors.isNullOrEmpty()){
                    // Joins the messages with newlines, so the errors ["a", "b"] become the
                    // message "a\nb". catchHttpError passes this exception on unchanged because it
                    // is not an HttpException.
                    throw IllegalStateException(it.errors.joinToString("\n"))
                }
                it
            }.catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun productsDetailsSuspend(productId: Int, lang: String): ProductsDetailsResponseServer {
        return try {
            val response = apiService.getProductsDetailsSuspend(productId, lang)
            if(!response.errors.isNullOrEmpty()){
                // This throw happens inside the try block, but the catch only handles
                // HttpException, so the exception reaches the caller as it is.
                throw IllegalStateException(response.errors.joinToString("\n"))
            }
            response
        } catch (httpException: HttpException) {
            // string() consumes the error body, so it can be read only once. A missing body, or a
            // parsed object with no message, leads to the "HTTP ERROR" fallback. A body that is
            // not JSON makes Gson throw its own exception instead.
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    @Deprecated("old")
    fun availabilitySingle(productId: Int, day: String): Single<ProductsAvailabilityResponseServer> {
        return apiService.getProductsAvailabilitySingle(productId, day)
            .catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun availabilitySuspend(productId: Int, day: String): ProductsAvailabilityResponseServer {
        return try {
            apiService.getProductsAvailabilitySuspend(productId, day)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * The search term and coordinates are optional and are passed through as they are, nulls
     * included.
     */
    fun locationsSingle(lang: String, term: String? = null, lat: Double? = null, lng: Double? = null)
    : Single<DestinationsResponseServer> {
        return apiService.getLocationsSingle(lang, term, lat, lng)
            .catchHttpError()
    }

    fun signInSingle(body: MarketPlaceLoginBodyRequest): Single<MpLoginResponseServer> {
        // Each field is put into a flat map whose keys are form-style names like customer[email].
        val jsonObject = HashMap<String, String>()

        // The email is lowercased with the root locale, so the result is the same in every
        // locale.
        jsonObject["customer[email]"] = body.email.lowercase(Locale.ROOT)
        jsonObject["customer[password]"] = body.password
        // A null optional field is sent as an empty string, so every key is always present in the
        // request.
        jsonObject["customer[firstname]"] = body.firstname ?: ""
        jsonObject["customer[lastname]"] = body.lastname ?: ""
        jsonObject["installation_id"] = body.installation_id ?: ""
        jsonObject["app_version"] = body.app_version ?: ""
        jsonObject["os_version"] = body.os_version ?: ""
        jsonObject["app_name"] = body.app_name ?: ""

        // Non-HTTP errors are thrown again. For an HTTP error, the error body is parsed as a login
        // response and emitted as the result, so the caller sees the server's login error fields
        // instead of an exception.
        return apiService.signInEmailSingle(jsonObject).onErrorReturn {t->
            if (t !is HttpException) throw t
            val errorBody = t.response()?.errorBody()
            errorBody?.string()
                ?.let {
                    Gson().fromJson(it, MpLoginResponseServer::class.java)
                }
        }

    }

    /**
     * Sends the same map to the social sign-up endpoint first. If that fails for any reason, not
     * only an HTTP error, it sends the map unchanged to the social sign-in endpoint.
     */
    fun signInUpSocialSingle(body: MarketPlaceSocialLoginBodyRequest): Single<MpLoginResponseServer> {
        val jsonObject = HashMap<String, String>()
        // The social token is sent under the customer[id] key. Unlike the other fields,
        // social_name is put in without a fallback for null.
        jsonObject["customer[id]"] = body.social_token ?: ""
        jsonObject["customer[email]"] = body.email.lowercase(Locale.ROOT)
        jsonObject["customer[name]"] = body.social_name
        jsonObject["social_type"] = body.social_type ?: ""
        jsonObject["installation_id"] = body.installation_id ?: ""
        jsonObject["app_version"] = body.app_version ?: ""
        jsonObject["os_version"] = body.os_version ?: ""
        jsonObject["app_name"] = body.app_name ?: ""
        return apiService.signUpSocialSingle(jsonObject)
            .onErrorResumeNext {
                apiService.signInSocialSingle(jsonObject)
            }.onErrorReturn {t->
                if (t !is HttpException) throw t
                val errorBody = t.response()?.errorBody()
                errorBody?.string()
                    ?.let {
                        Gson().fromJson(it, MpLoginResponseServer::class.java)
                    }
            }
    }

    @Throws(Throwable::class)
    suspend fun updateUserInfoSuspend(
        authorizationToken: String,
        body: MarketPlaceBodyCustomerUpdate
    ): BaseServerResponseServer {
        // Only non-empty fields are added. For example, with only firstname "Ann" set, the map
        // holds just registration[firstname] = "Ann". Unlike sign-in, the email is sent without
        // lowercasing.
        val jsonObject = HashMap<String, String>()
        if(body.firstname.length > 0)
            jsonObject["registration[firstname]"] = body.firstname
        if(body.lastname.length > 0)
            jsonObject["registration[lastname]"] = body.lastname
        if(body.email.length > 0)
            jsonObject["registration[email]"] = body.email
        if(body.country_id.length > 0)
            jsonObject["registration[country_id]"] = body.country_id
        if(body.phone.length > 0)
            jsonObject["registration[phone]"] = body.phone
        if(body.birthday.length > 0)
            jsonObject["registration[birthday]"] = body.birthday

        return try {
            // The token goes to the service unchanged, without the "Token " prefix that the other
            // authorized calls add here.
            apiService.updateUserInfoSuspend(authorizationToken, jsonObject)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * The installation id, email and password are always sent. Each optional field is added only
     * when it is not null.
     */
    fun signUpEmailSingle(body: MarketPlaceRegistrationBodyRequest): Single<MpLoginResponseServer> {
        val jsonObject = HashMap<String, String>()

        jsonObject["installation_id"] = body.installation_id ?: ""
        jsonObject["registration[email]"] = body.email
        jsonObject["registration[password]"] = body.password
        body.firstname?.let {
            jsonObject["registration[firstname]"] = it
        }
        body.lastname?.let {
            jsonObject["registration[lastname]"] = it
        }
        body.gender?.let {
            jsonObject["registration[gender]"] = it
        }
        body.birthday?.let {
            jsonObject["registration[birthday]"] = it
        }
        body.country?.let {
            // The country is converted with toString() and sent under the registration[country_id]
            // key.
            jsonObject["registration[country_id]"] = it.toString()
        }

        return apiService.signUpEmailSingle(jsonObject)
            .map {
                // An errors list in a successful response becomes an IllegalStateException. The
                // onErrorResumeNext below passes that exception on unchanged, because it is not an
                // HttpException.
                if(!it.errors.isNullOrEmpty()){
                    throw IllegalStateException(it.errors.joinToString("\n"))
                }
                it
            }.onErrorResumeNext {t->
                if (t !is HttpException) return@onErrorResumeNext Single.error(t)
                val errorBody = t.response()?.errorBody()
                val response = errorBody?.string()
                    ?.let {
                        Gson().fromJson(it, MpLoginResponseServer::class.java)
                    }
                if (response != null) Single.just(response) else Single.error(t)
            }
    }

    /**
     * Sends the email exactly as given, without lowercasing, and emits only the response's success
     * flag.
     */
    fun forgotPassSingle(email: String, installation_id: String): Single<Boolean> {
        val body = HashMap<String, String>()
        body["customer[email]"] = email
        body["installation_id"] = installation_id
        return apiService.forgotPassSingle(body)
            .map {
                it.success
            }.catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun paymentInappSuspend(body: MarketPlaceBodyBookingsAppIn): BookingsAccountsResponseServer {
        return try {
            // The parameters are built inside the try block. Any exception that is not an
            // HttpException passes straight through to the caller.
            val paramiters = createMarketPlaceBodyBookingsAppIn(body)
            // The email token is prefixed with "Token " to form the authorization value.
            apiService.bookingsPaymentInappSuspend("Token ${body.emailToken}", paramiters)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * This Single version builds the same parameters as paymentInappSuspend and maps HTTP errors
     * through catchHttpError.
     */
    fun paymentInappSingle(body: MarketPlaceBodyBookingsAppIn): Single<BookingsAccountsResponseServer> {
        val paramiters = createMarketPlaceBodyBookingsAppIn(body)
        return apiService.bookingsPaymentInappSingle("Token ${body.emailToken}", paramiters)
            .catchHttpError()
    }

    /**
     * The private overload already maps HTTP errors and errors lists. The outer catchHttpError
     * therefore only sees errors that are not HttpException, and passes them on.
     */
    fun bookingsStripeIntentSingle(body: MarketPlaceBodyBookings): Single<BookingResponseServer> {
        val jsonObject = createBookingStripeBody(body)
        return bookingsStripeIntentSingle(jsonObject, body.emailToken).catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun bookingsStripeIntentSuspend(body: MarketPlaceBodyBookings): PaymentStripeIntentResponseServer {
        return try {
            val paramiters = createBookingStripeBody(body)
            bookingsStripeIntentSuspend(paramiters, body.emailToken)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Product id, option id, total price and installation id are always sent. Slot id and day are
     * sent only when they are not null.
     */
    private fun createBookingStripeBody(body: MarketPlaceBodyBookings): HashMap<String, String> {
        val paramiters = HashMap<String, String>()

        paramiters["product_id"] = body.productId.toString()
        paramiters["option_id"] = body.option_id.toString()
        body.slot_id?.let {
            paramiters["slot_id"] = it.toString()
        }

        // Each pair becomes one entry keyed by its category id. For example, [(3, 2), (5, 1)]
        // gives ticket_categories[3] = "2" and ticket_categories[5] = "1". If a category id
        // appears twice, the later pair overwrites the earlier one in the map.
        body.ticketIdAmount.forEach {
            val categoryId = it.first
            val amount = it.second
            paramiters["ticket_categories[$categoryId]"] = amount.toString()
        }

        body.day?.let {
            paramiters["day"] = it
        }

        paramiters["total_price"] = body.totalPrice.toString()

        paramiters["installation_id"] = body.installation_id ?: ""
        return paramiters
    }

    /**
     * Sends the request with the "Token " prefix and rejects a response that has a non-empty
     * errors list, then maps HTTP errors.
     */
    private fun bookingsStripeIntentSingle(paramiters: HashMap<String, String>, emailToken: String)
    : Single<BookingResponseServer> {
        return apiService.bookingsStripeIntentSingle("Token $emailToken", paramiters)
            .map {
                if(!it.errors.isNullOrEmpty()){
                    throw IllegalStateException(it.errors.joinToString("\n"))
                }
                it
            }.catchHttpError()
    }

    @Throws(Throwable::class)
    private suspend fun bookingsStripeIntentSuspend(paramiters: HashMap<String, String>, emailToken: String)
    : PaymentStripeIntentResponseServer {
        return try {
            val response = apiService.bookingsStripeIntentSuspend("Token $emailToken", paramiters)
            if(!response.errors.isNullOrEmpty()){
                throw IllegalStateException(response.errors.joinToString("\n"))
            }
            response
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Builds the map for the in-app payment call: the product id, the in-app token and the
     * registration fields are always sent. The installation id falls back to an empty string when
     * it is null.
     */
    private fun createMarketPlaceBodyBookingsAppIn(body: MarketPlaceBodyBookingsAppIn): HashMap<String, String> {
        val paramiters = HashMap<String, String>()

        paramiters["product_id"] = body.productId.toString()
        paramiters["token"] = body.appInToken

        paramiters["registration[email]"] = body.email
        paramiters["registration[password]"] = body.password

        paramiters["registration[firstname]"] = body.firstName

        paramiters["registration[lastname]"] = body.lastName

        paramiters["registration[password]"] = body.password

        paramiters["registration[gender]"] = body.gender

        paramiters["registration[gender]"] = body.gender

        paramiters["registration[birthday]"] = body.birthday

        paramiters["registration[country_id]"] = body.countryId.toString()

        paramiters["registration[phone]"] = body.phone

        paramiters["installation_id"] = body.installation_id ?: ""

        // Slot id and day are added only when they are neither null nor empty, so "" leaves them
        // out entirely.
        body.slot_id?.let {
            if(it.isNotEmpty()) {
                paramiters["slot_id"] = it
            }
        }
        // The option id is added whenever it is not null, converted with toString().
        body.option_id?.let {
            paramiters["option_id"] = it.toString()
        }
        // Each ticket pair becomes a ticket_categories[id] entry, as in createBookingStripeBody. A
        // later pair with the same id overwrites an earlier one.
        body.ticketIdAmount?.let {
            if(it.isNotEmpty()) {
                it.forEach {
                    val categoryId = it.first
                    val amount = it.second
                    paramiters["ticket_categories[$categoryId]"] = amount.toString()
                }
            }
        }

        body.day?.let {
            if(it.isNotEmpty()) {
                paramiters["day"] = it
            }
        }
        return paramiters
    }

    /**
     * fromCallable waits until subscription to parse the list and emits the parse error if parsing
     * fails. No scheduler is set here, so it runs on the subscriber's thread.
     */
    fun getCountriesSingle(): Single<Map<Int, String>> {
        return Single.fromCallable{
            getCountries()
        }
    }

    /**
     * Parses the embedded JSON again on every call, which yields 241 entries with ids 1 to 241.
     * These ids look like the kind of value sign-up sends as registration[country_id].
     */
    fun getCountries(): Map<Int, String> {
        val countriesMapStr =
        "{\n" +
        "    \"1\": \"Afghanistan\",\n" +
        "    \"2\": \"Albania\",\n" +
        "    \"3\": \"Algeria\",\n" +
        "    \"4\": \"American Samoa\",\n" +
        "    \"5\": \"Andorra\",\n" +
        "    \"6\": \"Angola\",\n" +
        "    \"7\": \"Anguilla\",\n" +
        "    \"8\": \"Antarctica\",\n" +
        "    \"9\": \"Antigua And Barbuda\",\n" +
        "    \"10\": \"Argentina\",\n" +
        "    \"11\": \"Armenia\",\n" +
        "    \"12\": \"Aruba\",\n" +
        "    \"13\": \"Australia\",\n" +
        "    \"14\": \"Austria\",\n" +
        "    \"15\": \"Azerbaijan\",\n" +
        "    \"16\": \"Bahamas\",\n" +
        "    \"17\": \"Bahrain\",\n" +
        "    \"18\": \"Bangladesh\",\n" +
        "    \"19\": \"Barbados\",\n" +
        "    \"20\": \"Belarus\",\n" +
        "    \"21\": \"Belgium\",\n" +
        "    \"22\": \"Belize\",\n" +
        "    \"23\": \"Benin\",\n" +
        "    \"24\": \"Bermuda\",\n" +
        "    \"25\": \"Bhutan\",\n" +
        "    \"26\": \"Bolivia\",\n" +
        "    \"27\": \"Bosnia And Herzegovina\",\n" +
        "    \"28\": \"Botswana\",\n" +
        "    \"29\": \"Bouvet Island\",\n" +
        "    \"30\": \"Brazil\",\n" +
        "    \"31\": \"British Indian Ocean Territory\",\n" +
        "    \"32\": \"Brunei Darussalam\",\n" +
        "    \"33\": \"Bulgaria\",\n" +
        "    \"34\": \"Burkina Faso\",\n" +
        "    \"35\": \"Burundi\",\n" +
        "    \"36\": \"Cambodia\",\n" +
        "    \"37\": \"Cameroon\",\n" +
        "    \"38\": \"Canada\",\n" +
        "    \"39\": \"Cape Verde\",\n" +
        "    \"40\": \"Cayman Islands\",\n" +
        "    \"41\": \"Central African Republic\",\n" +
        "    \"42\": \"Chad\",\n" +
        "    \"43\": \"Chile\",\n" +
        "    \"44\": \"China\",\n" +
        "    \"45\": \"Christmas Island\",\n" +
        "    \"46\": \"Cocos (keeling) Islands\",\n" +
        "    \"47\": \"Colombia\",\n" +
        "    \"48\": \"Comoros\",\n" +
        "    \"49\": \"Congo\",\n" +
        "    \"50\": \"Congo, The Democratic Republic Of The\",\n" +
        "    \"51\": \"Cook Islands\",\n" +
        "    \"52\": \"Costa Rica\",\n" +
        "    \"53\": \"Cote D'ivoire\",\n" +
        "    \"54\": \"Croatia\",\n" +
        "    \"55\": \"Cuba\",\n" +
        "    \"56\": \"Cyprus\",\n" +
        "    \"57\": \"Czech Republic\",\n" +
        "    \"58\": \"Denmark\",\n" +
        "    \"59\": \"Djibouti\",\n" +
        "    \"60\": \"Dominica\",\n" +
        "    \"61\": \"Dominican Republic\",\n" +
        "    \"62\": \"East Timor\",\n" +
        "    \"63\": \"Ecuador\",\n" +
        "    \"64\": \"Egypt\",\n" +
        "    \"65\": \"El Salvador\",\n" +
        "    \"66\": \"Equatorial Guinea\",\n" +
        "    \"67\": \"Eritrea\",\n" +
        "    \"68\": \"Estonia\",\n" +
        "    \"69\": \"Ethiopia\",\n" +
        "    \"70\": \"Falkland Islands (malvinas)\",\n" +
        "    \"71\": \"Faroe Islands\",\n" +
        "    \"72\": \"Fiji\",\n" +
        "    \"73\": \"Finland\",\n" +
        "    \"74\": \"France\",\n" +
        "    \"75\": \"French Guiana\",\n" +
        "    \"76\": \"French Polynesia\",\n" +
        "    \"77\": \"French Southern Territories\",\n" +
        "    \"78\": \"Gabon\",\n" +
        "    \"79\": \"Gambia\",\n" +
        "    \"80\": \"Georgia\",\n" +
        "    \"81\": \"Germany\",\n" +
        "    \"82\": \"Ghana\",\n" +
        "    \"83\": \"Gibraltar\",\n" +
        "    \"84\": \"Greece\",\n" +
        "    \"85\": \"Greenland\",\n" +
        "    \"86\": \"Grenada\",\n" +
        "    \"87\": \"Guadeloupe\",\n" +
        "    \"88\": \"Guam\",\n" +
        "    \"89\": \"Guatemala\",\n" +
        "    \"90\": \"Guinea\",\n" +
        "    \"91\": \"Guinea-bissau\",\n" +
        "    \"92\": \"Guyana\",\n" +
        "    \"93\": \"Haiti\",\n" +
        "    \"94\": \"Heard Island And Mcdonald Islands\",\n" +
        "    \"95\": \"Holy See (vatican City State)\",\n" +
        "    \"96\": \"Honduras\",\n" +
        "    \"97\": \"Hong Kong\",\n" +
        "    \"98\": \"Hungary\",\n" +
        "    \"99\": \"Iceland\",\n" +
        "    \"100\": \"India\",\n" +
        "    \"101\": \"Indonesia\",\n" +
        "    \"102\": \"Iran, Islamic Republic Of\",\n" +
        "    \"103\": \"Iraq\",\n" +
        "    \"104\": \"Ireland\",\n" +
        "    \"105\": \"Israel\",\n" +
        "    \"106\": \"Italy\",\n" +
        "    \"107\": \"Jamaica\",\n" +
        "    \"108\": \"Japan\",\n" +
        "    \"109\": \"Jordan\",\n" +
        "    \"110\": \"Kazakstan\",\n" +
        "    \"111\": \"Kenya\",\n" +
        "    \"112\": \"Kiribati\",\n" +
        "    \"113\": \"Korea, Democratic People's Republic Of\",\n" +
        "    \"114\": \"Korea, Republic Of\",\n" +
        "    \"115\": \"Kosovo\",\n" +
        "    \"116\": \"Kuwait\",\n" +
        "    \"117\": \"Kyrgyzstan\",\n" +
        "    \"118\": \"Lao People's Democratic Republic\",\n" +
        "    \"119\": \"Latvia\",\n" +
        "    \"120\": \"Lebanon\",\n" +
        "    \"121\": \"Lesotho\",\n" +
        "    \"122\": \"Liberia\",\n" +
        "    \"123\": \"Libyan Arab Jamahiriya\",\n" +
        "    \"124\": \"Liechtenstein\",\n" +
        "    \"125\": \"Lithuania\",\n" +
        "    \"126\": \"Luxembourg\",\n" +
        "    \"127\": \"Macau\",\n" +
        "    \"128\": \"Macedonia, The Former Yugoslav Republic Of\",\n" +
        "    \"129\": \"Madagascar\",\n" +
        "    \"130\": \"Malawi\",\n" +
        "    \"131\": \"Malaysia\",\n" +
        "    \"132\": \"Maldives\",\n" +
        "    \"133\": \"Mali\",\n" +
        "    \"134\": \"Malta\",\n" +
        "    \"135\": \"Marshall Islands\",\n" +
        "    \"136\": \"Martinique\",\n" +
        "    \"137\": \"Mauritania\",\n" +
        "    \"138\": \"Mauritius\",\n" +
        "    \"139\": \"Mayotte\",\n" +
        "    \"140\": \"Mexico\",\n" +
        "    \"141\": \"Micronesia, Federated States Of\",\n" +
        "    \"142\": \"Moldova, Republic Of\",\n" +
        "    \"143\": \"Monaco\",\n" +
        "    \"144\": \"Mongolia\",\n" +
        "    \"145\": \"Montserrat\",\n" +
        "    \"146\": \"Montenegro\",\n" +
        "    \"147\": \"Morocco\",\n" +
        "    \"148\": \"Mozambique\",\n" +
        "    \"149\": \"Myanmar\",\n" +
        "    \"150\": \"Namibia\",\n" +
        "    \"151\": \"Nauru\",\n" +
        "    \"152\": \"Nepal\",\n" +
        "    \"153\": \"Netherlands\",\n" +
        "    \"154\": \"Netherlands Antilles\",\n" +
        "    \"155\": \"New Caledonia\",\n" +
        "    \"156\": \"New Zealand\",\n" +
        "    \"157\": \"Nicaragua\",\n" +
        "    \"158\": \"Niger\",\n" +
        "    \"159\": \"Nigeria\",\n" +
        "    \"160\": \"Niue\",\n" +
        "    \"161\": \"Norfolk Island\",\n" +
        "    \"162\": \"Northern Mariana Islands\",\n" +
        "    \"163\": \"Norway\",\n" +
        "    \"164\": \"Oman\",\n" +
        "    \"165\": \"Pakistan\",\n" +
        "    \"166\": \"Palau\",\n" +
        "    \"167\": \"Palestinian Territory, Occupied\",\n" +
        "    \"168\": \"Panama\",\n" +
        "    \"169\": \"Papua New Guinea\",\n" +
        "    \"170\": \"Paraguay\",\n" +
        "    \"171\": \"Peru\",\n" +
        "    \"172\": \"Philippines\",\n" +
        "    \"173\": \"Pitcairn\",\n" +
        "    \"174\": \"Poland\",\n" +
        "    \"175\": \"Portugal\",\n" +
        "    \"176\": \"Puerto Rico\",\n" +
        "    \"177\": \"Qatar\",\n" +
        "    \"178\": \"Reunion\",\n" +
        "    \"179\": \"Romania\",\n" +
        "    \"180\": \"Russian Federation\",\n" +
        "    \"181\": \"Rwanda\",\n" +
        "    \"182\": \"Saint Helena\",\n" +
        "    \"183\": \"Saint Kitts And Nevis\",\n" +
        "    \"184\": \"Saint Lucia\",\n" +
        "    \"185\": \"Saint Pierre And Miquelon\",\n" +
        "    \"186\": \"Saint Vincent And The Grenadines\",\n" +
        "    \"187\": \"Samoa\",\n" +
        "    \"188\": \"San Marino\",\n" +
        "    \"189\": \"Sao Tome And Principe\",\n" +
        "    \"190\": \"Saudi Arabia\",\n" +
        "    \"191\": \"Senegal\",\n" +
        "    \"192\": \"Serbia\",\n" +
        "    \"193\": \"Seychelles\",\n" +
        "    \"194\": \"Sierra Leone\",\n" +
        "    \"195\": \"Singapore\",\n" +
        "    \"196\": \"Slovakia\",\n" +
        "    \"197\": \"Slovenia\",\n" +
        "    \"198\": \"Solomon Islands\",\n" +
        "    \"199\": \"Somalia\",\n" +
        "    \"200\": \"South Africa\",\n" +
        "    \"201\": \"South Georgia And The South Sandwich Islands\",\n" +
        "    \"202\": \"Spain\",\n" +
        "    \"203\": \"Sri Lanka\",\n" +
        "    \"204\": \"Sudan\",\n" +
        "    \"205\": \"Suriname\",\n" +
        "    \"206\": \"Svalbard And Jan Mayen\",\n" +
        "    \"207\": \"Swaziland\",\n" +
        "    \"208\": \"Sweden\",\n" +
        "    \"209\": \"Switzerland\",\n" +
        "    \"210\": \"Syrian Arab Republic\",\n" +
        "    \"211\": \"Taiwan, Province Of China\",\n" +
        "    \"212\": \"Tajikistan\",\n" +
        "    \"213\": \"Tanzania, United Republic Of\",\n" +
        "    \"214\": \"Thailand\",\n" +
        "    \"215\": \"Togo\",\n" +
        "    \"216\": \"Tokelau\",\n" +
        "    \"217\": \"Tonga\",\n" +
        "    \"218\": \"Trinidad And Tobago\",\n" +
        "    \"219\": \"Tunisia\",\n" +
        "    \"220\": \"Turkey\",\n" +
        "    \"221\": \"Turkmenistan\",\n" +
        "    \"222\": \"Turks And Caicos Islands\",\n" +
        "    \"223\": \"Tuvalu\",\n" +
        "    \"224\": \"Uganda\",\n" +
        "    \"225\": \"Ukraine\",\n" +
        "    \"226\": \"United Arab Emirates\",\n" +
        "    \"227\": \"United Kingdom\",\n" +
        "    \"228\": \"United States\",\n" +
        "    \"229\": \"United States Minor Outlying Islands\",\n" +
        "    \"230\": \"Uruguay\",\n" +
        "    \"231\": \"Uzbekistan\",\n" +
        "    \"232\": \"Vanuatu\",\n" +
        "    \"233\": \"Venezuela\",\n" +
        "    \"234\": \"Viet Nam\",\n" +
        "    \"235\": \"Virgin Islands, British\",\n" +
        "    \"236\": \"Virgin Islands, U.s.\",\n" +
        "    \"237\": \"Wallis And Futuna\",\n" +
        "    \"238\": \"Western Sahara\",\n" +
        "    \"239\": \"Yemen\",\n" +
        "    \"240\": \"Zambia\",\n" +
        "    \"241\": \"Zimbabwe\"\n" +
        "}"
        // The anonymous TypeToken subclass keeps the generic type Map<Int, String> at runtime.
        // Gson uses it to turn keys such as "1" into the Int 1.
        val type: Type = object : TypeToken<Map<Int, String>>() {}.type
        return Gson().fromJson(countriesMapStr, type)
    }

    /**
     * Prefixes the token with "Token " and maps HTTP errors through catchHttpError.
     */
    fun getBookingAccountsSingle(auth: String): Single<BookingsAccountsResponseServer> {
        return apiService.bookingsAccountsSingle("Token $auth")
            .catchHttpError()
    }

    @Deprecated("old")
    fun getBookingOrdersOld(auth: String): Single<BookingOrdersResponseServer> {
        return apiService.bookingOrdersOld("Token $auth")
            .catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun getBookingOrdersV2Suspend(auth: String): BookingsResponse {
        return try {
            apiService.bookingOrdersSuspend("Token $auth")
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    fun getBookingOrdersSingle(auth: String): Single<BookingsResponse> {
        // Gives the same BookingsResponse as getBookingOrdersV2Suspend, but through a Single.
        return apiService.bookingOrdersSingle("Token $auth")
            .catchHttpError()
    }

    fun getProductListSingle(
        language: String,
        locationId: Int? = null,
        lat: Double? = null,
        lng: Double? = null
    )
    : Single<ProductsResponseServer> {
        // Location id and coordinates are all optional and are passed through as they are, nulls
        // included.
        return apiService.getProductListSingle(language, locationId, lat, lng)
            .catchHttpError()
    }

    fun getTopPicksProductsSingle(
        language: String,
        locationId: Int,
        lat: Double? = null,
        lng: Double? = null
    ): Single<ProductsResponseServer> {
        // The location id is required here, while the coordinates stay optional.
        return apiService.getTopPicksProductsSingle(language, locationId, lat, lng)
            .catchHttpError()
    }

    fun getSelfGuidedProductsSingle(
        language: String,
        locationId: Int,
        lat: Double? = null,
        lng: Double? = null
    ): Single<ProductsResponseServer> {
        // Called the same way as getTopPicksProductsSingle; only the service endpoint differs.
        return apiService.getSelfGuidedProductsSingle(language, locationId, lat, lng)
            .catchHttpError()
    }

    fun getNearYouProductsSingle(
        language: String,
        locationId: Int,
        lat: Double? = null,
        lng: Double? = null
    ): Single<ProductsResponseServer> {
        // Called the same way as getTopPicksProductsSingle; only the service endpoint differs.
        return apiService.getNearYouProductsSingle(language, locationId, lat, lng)
            .catchHttpError()
    }

    @Throws(Throwable::class)
    suspend fun buyFreeProductAsGuestSuspend(body: MarketplaceBodyBuyFreeProductRequest): PaymentFreeResponse {
        // Sends only the product id, with no authorization header, for buying without an account.
        val jsonObject = HashMap<String, String>()
        jsonObject["product_id"] = body.productId.toString()

        return try {
            apiService.paymentFreeAsGuestSuspend(jsonObject)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    @Throws(Throwable::class)
    suspend fun buyFreeProductSuspend(authToken: String, body: MarketplaceBodyBuyFreeProductRequest)
    : PaymentFreeResponse {
        // Sends the same single-field body as the guest version, plus the "Token " authorization
        // value.
        val jsonObject = HashMap<String, String>()
        jsonObject["product_id"] = body.productId.toString()

        return try {
            apiService.paymentFreeSuspend("Token $authToken", jsonObject)
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    fun deleteAccountCompletable(authToken: String): Completable {
        // No error mapping is applied here, so a failed call reaches the subscriber as the raw
        // HttpException.
        return apiService.deleteAccountCompletable("Token $authToken")
    }

    /**
     * Runs the block and turns an HttpException into an IllegalStateException using the same
     * message lookup. Other exceptions pass through unchanged.
     */
    private fun <R> catchHttpError(block: ()->R): R {
        return try {
            block.invoke()
        } catch (httpException: HttpException) {
            val errorMessage = httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, ErrorMessage::class.java)
            }?.message ?: "HTTP ERROR"
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Turns an HttpException into an IllegalStateException whose message is the "message" field of
     * the error body, or "HTTP ERROR" when there is no body or that field is missing (thrown inside
     * onErrorReturn it would arrive wrapped in a CompositeException). Any other error is passed on
     * unchanged.
     */
    private fun <T> Single<T>.catchHttpError(): Single<T> {
        return onErrorResumeNext {t->
            if(t is HttpException) {
                val errorMessage = t.response()?.errorBody()?.string()?.let {
                    Gson().fromJson(it, ErrorMessage::class.java)
                }?.message ?: "HTTP ERROR"
                Single.error(IllegalStateException(errorMessage))
            }else{
                Single.error(t)
            }

        }
    }

    /**
     * header() replaces any earlier value with the same name, so each request carries exactly one
     * value for each of these two headers.
     */
    class HeaderInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            return chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("Content-Type", "application/json")
                    .header("PGMKT", "YOUR_PGMKT_API_KEY")
                    .build()
            )
        }

    }

    /**
     * Only the message field of the error JSON is read; Gson ignores any other fields.
     */
    private data class ErrorMessage(val message: String)
}
