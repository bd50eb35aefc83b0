/*
 * Declares the marketplace HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation and resolves each relative path against the base URL of the Retrofit instance
 * that creates it. Calls either return RxJava Single or Completable, or are suspend functions for
 * coroutines. Availability, product details, bookings, in-app payment and Stripe intent each have
 * both forms. Authenticated calls take the Authorization header value from the caller.
 * Form-encoded POST and PUT calls send a caller-built map as the request body.
 */
package kt.belrenix.marketplace

import io.reactivex.Completable
import io.reactivex.Single

import kt.belrenix.marketplace.responses.bookings.BookingOrdersResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingsAccountsResponseServer
import kt.belrenix.marketplace.responses.bookings.BookingsResponse
import kt.belrenix.marketplace.responses.bookings.PaymentStripeIntentResponseServer
import kt.belrenix.marketplace.responses.destinationsResponse.DestinationsResponseServer
import kt.belrenix.marketplace.responses.loginResponse.MpLoginResponseServer
import kt.belrenix.marketplace.responses.loginResponse.RestorePassResponseServer
import kt.belrenix.marketplace.responses.paymentFreeResponse.PaymentFreeResponse
import kt.belrenix.marketplace.responses.productsAvailabilityResponse.ProductsAvailabilityResponseServer
import kt.belrenix.marketplace.responses.productsDetailsResponse.ProductsDetailsResponseServer
import kt.belrenix.marketplace.responses.productsResponse.ProductsResponseServer
import kt.belrenix.server.model.response.BaseServerResponseServer

import okhttp3.ResponseBody

import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MarketPlaceApiService {

    /**
     * Retrofit leaves out query parameters whose value is null. For example,
     * getProductsSingle("en") requests v3/products/?lang=en, and adding lat = 1.5 appends
     * &lat=1.5.
     */
    @GET("v3/products/")
    fun getProductsSingle(
        @Query("lang") lang: String,
        @Query("location_id") locaionId: Int? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<ProductsResponseServer>

    @GET("v3/products/near_you")
    fun getNearYouProductsSingle(
        @Query("lang") lang: String,
        @Query("location_id") locationId: Int? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<ProductsResponseServer>

    @GET("v3/products/top_picks")
    fun getTopPicksProductsSingle(
        @Query("lang") lang: String,
        @Query("location_id") locationId: Int? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<ProductsResponseServer>

    @GET("v3/products/self_guided")
    fun getSelfGuidedProductsSingle(
        @Query("lang") lang: String,
        @Query("location_id") locationId: Int? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<ProductsResponseServer>

    /**
     * This builds exactly the same request as getProductsSingle, with the same path, parameters
     * and response type.
     */
    @GET("v3/products/")
    fun getProductListSingle(
        @Query("lang") lang: String,
        @Query("location_id") locaionId: Int? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<ProductsResponseServer>

    /**
     * term has no default, so callers must pass it explicitly. Passing null drops it from the
     * query, the same as the optional coordinates.
     */
    @GET("v3/locations")
    fun getLocationsSingle(
        @Query("lang") lang: String,
        @Query("term") term: String?,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null
    ): Single<DestinationsResponseServer>


    /**
     * Each map entry becomes one url-encoded form field, so sign-up, sign-in and password calls
     * depend entirely on the keys the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("customers")
    fun signUpEmailSingle(@FieldMap params: Map<String, String>): Single<MpLoginResponseServer>

    @FormUrlEncoded
    @POST("customers/sign_in")
    fun signInEmailSingle(@FieldMap params: Map<String, String>): Single<MpLoginResponseServer>

    @FormUrlEncoded
    @POST("customers/social_sign_in")
    fun signInSocialSingle(@FieldMap params: Map<String, String>): Single<MpLoginResponseServer>

    @FormUrlEncoded
    @POST("customers/social_sign_up")
    fun signUpSocialSingle(@FieldMap params: Map<String, String>): Single<MpLoginResponseServer>


    @FormUrlEncoded
    @POST("customers/password")
    fun forgotPassSingle(@FieldMap params: Map<String, String>): Single<RestorePassResponseServer>


    /**
     * The id is substituted into the path. For example, id = 42 and day = d requests
     * v3/products/42/availability?day=d.
     */
    @GET("v3/products/{id}/availability")
    fun getProductsAvailabilitySingle(
        @Path("id") id: Int,
        @Query("day") day: String
    ): Single<ProductsAvailabilityResponseServer>

    /**
     * Unlike the Single variant, which reports failures through onError, this suspend form throws
     * HttpException to the calling coroutine on a non-2xx response.
     */
    @GET("v3/products/{id}/availability")
    suspend fun getProductsAvailabilitySuspend(
        @Path("id") id: Int,
        @Query("day") day: String
    ): ProductsAvailabilityResponseServer


    /**
     * The auth string is sent unchanged as the header value, so any prefix the server expects must
     * already be in it.
     */
    @GET("v3/bookings")
    fun bookingOrdersSingle(@Header("Authorization") auth: String): Single<BookingsResponse>

    @GET("v3/bookings")
    suspend fun bookingOrdersSuspend(@Header("Authorization") auth: String): BookingsResponse


    /**
     * This targets the v1 path and parses into a different response type than the v3 calls. Kotlin
     * flags every call site because of the deprecation.
     */
    @GET("v1/bookings")
    @Deprecated("old")
    fun bookingOrdersOld(@Header("authorization") auth: String): Single<BookingOrdersResponseServer>

    @GET("v3/products/{id}")
    fun getProductsDetailsSingle(@Path("id") id: Int, @Query("lang") lang: String): Single<ProductsDetailsResponseServer>

    @GET("v3/products/{id}")
    suspend fun getProductsDetailsSuspend(
        @Path("id") id: Int,
        @Query("lang") lang: String
    ): ProductsDetailsResponseServer

    /**
     * The lowercase header name sends the same header as "Authorization", since HTTP header names
     * are case-insensitive.
     */
    @GET("v3/bookings/accounts")
    fun bookingsAccountsSingle(@Header("authorization") auth: String): Single<BookingsAccountsResponseServer>

    @FormUrlEncoded
    @POST("v3/bookings/payment_inapp")
    fun bookingsPaymentInappSingle(
        @Header("authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): Single<BookingsAccountsResponseServer>

    @FormUrlEncoded
    @POST("v3/bookings/payment_inapp")
    suspend fun bookingsPaymentInappSuspend(
        @Header("authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): BookingsAccountsResponseServer

    @FormUrlEncoded
    @POST("v3/bookings/payment_free")
    suspend fun paymentFreeSuspend(
        @Header("Authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): PaymentFreeResponse

    /**
     * This posts to the same endpoint as paymentFreeSuspend, but sends no Authorization header at
     * all.
     */
    @FormUrlEncoded
    @POST("v3/bookings/payment_free")
    suspend fun paymentFreeAsGuestSuspend(
        @FieldMap params: Map<String, String>
    ): PaymentFreeResponse

    /**
     * This shares its endpoint with bookingsStripeIntentSuspend. This form parses the reply as
     * BookingResponseServer, while the suspend form uses PaymentStripeIntentResponseServer.
     */
    @FormUrlEncoded
    @POST("v3/bookings/payment_stripe_intent")
    fun bookingsStripeIntentSingle(
        @Header("authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): Single<BookingResponseServer>

    @FormUrlEncoded
    @POST("v3/bookings/payment_stripe_intent")
    suspend fun bookingsStripeIntentSuspend(
        @Header("authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): PaymentStripeIntentResponseServer

    /**
     * The fields go in a form-encoded PUT body, and the reply is read only as the shared base
     * response type.
     */
    @FormUrlEncoded
    @PUT("customers/update")
    suspend fun updateUserInfoSuspend(
        @Header("Authorization") auth: String,
        @FieldMap params: Map<String, String>
    ): BaseServerResponseServer

    /**
     * The Completable completes on success and discards any response body, so the caller learns
     * only success or failure.
     */
    @DELETE("customers/account")
    fun deleteAccountCompletable(@Header("Authorization") auth: String): Completable

    /**
     * The given fileUrl replaces the base URL for this call. The subscriber receives the raw
     * ResponseBody and must close it to release the connection.
     */
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Single<ResponseBody>
}
