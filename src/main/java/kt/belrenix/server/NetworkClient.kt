/*
 * Builds one Retrofit-backed ApiService per instance and exposes thin wrappers that forward each
 * call to it. The constructor wires an OkHttpClient with a header interceptor, Gson JSON
 * conversion and the RxJava2 adapter, then creates the service. Both fields are set once there and
 * never reassigned. The FullUrl wrappers take a root from the caller and append the endpoint path
 * themselves, so their requests do not go through the configured base URL.
 */
package kt.belrenix.server

import com.google.gson.GsonBuilder

import io.reactivex.Single

import java.io.IOException

import kt.belrenix.server.model.bodyRequest.DetailsBodyRequest
import kt.belrenix.server.model.bodyRequest.GuidesInfoBodyRequest
import kt.belrenix.server.model.bodyRequest.HandShakeBodyRequest
import kt.belrenix.server.model.bodyRequest.LoginBodyRequest
import kt.belrenix.server.model.bodyRequest.LoginWithCodeBodyRequest
import kt.belrenix.server.model.bodyRequest.TourStopJoinBodyRequest
import kt.belrenix.server.model.bodyRequest.TourStopSeatsBodyRequest
import kt.belrenix.server.model.bodyRequest.TutorialBodyRequest
import kt.belrenix.server.model.response.BaseServerResponseServer
import kt.belrenix.server.model.response.guidesInfoResponse.GuidesInfoResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.LoginResponseServer
import kt.belrenix.server.model.response.loginHandShakeResponses.ServerHandshakeResponseServer
import kt.belrenix.server.model.response.tourStopSeatsResponse.TourStopSeatsResponseServer
import kt.belrenix.server.model.response.tutorialResponse.TutorialResponseServer
import kt.belrenix.server.model.response.v60.detailsResponse.DetailsResponseServerV60

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class NetworkClient {
    private val retrofit: Retrofit;
    private val apiService: ApiService;
    init {
        val httpClient = OkHttpClient.Builder()


        // The interceptor is added before build(), so it runs for every request sent through this
        // client, including the FullUrl and file download calls.
        httpClient.addInterceptor(HeaderInterceptor())
        val client = httpClient.build()


        // The base URL is read from the api.url system property when the instance is built, with a
        // built-in default if the property is unset. Retrofit rejects a base URL that does not end
        // in a slash, and relative paths such as login are appended to it.
        retrofit = Retrofit.Builder().baseUrl(System.getProperty("api.url", "https://server.example/api/v60/")).
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create())).
            addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
            client(client).
            build()
        apiService = retrofit.create(ApiService::class.java)
    }
    fun loginSingle(body: LoginBodyRequest): Single<LoginResponseServer> = apiService.loginSingle(body)
    suspend fun loginSuspend(body: LoginBodyRequest): LoginResponseServer = apiService.loginSuspend(body)
    /**
     * The root is joined by plain string concatenation, not resolved, so it must end in a slash: a
     * root ending in api/ gives api/login, while a root ending in api gives apilogin.
     */
    fun loginSingleFullUrl(url:String, body: LoginBodyRequest):Single<LoginResponseServer> = apiService.loginSingleFullUrl(url+"login", body)
    fun loginWithCode(body: LoginWithCodeBodyRequest): Single<LoginResponseServer> = apiService.loginWithCodeSingle(body)
    fun popmapDetailsSingleV60(body:DetailsBodyRequest):Single<DetailsResponseServerV60> = apiService.popMapDetailsSingleV60(body)
    suspend fun popmapDetailsSingleV60Suspend(body: DetailsBodyRequest): DetailsResponseServerV60 = apiService.popMapDetailsSingleV60Suspend(body)
    fun popmapDetailsSingleV60FullUrl(url:String, body:DetailsBodyRequest):Single<DetailsResponseServerV60> = apiService.popMapDetailsSingleV60FullUrl(url+"pop_map_details", body)
    fun serverHandShakeSingle(body: HandShakeBodyRequest): Single<ServerHandshakeResponseServer> = apiService.handshakeSingle(body)

    fun serverHandShakeSingleFullUrl(url:String, body:HandShakeBodyRequest):Single<ServerHandshakeResponseServer> = apiService.handshakeSingleFullUrl(url+"server_handshake", body)


    fun guidesInfoSingle(body: GuidesInfoBodyRequest):Single<GuidesInfoResponseServer> = apiService.guidesInfoSingle(body)

    @Deprecated("we should not use it")
    fun tutorial(tutorialBody: TutorialBodyRequest): Single<TutorialResponseServer> = apiService.tutorialSingle(tutorialBody)
    fun tourStopSeatsSingle(body: TourStopSeatsBodyRequest):Single<TourStopSeatsResponseServer> = apiService.tourStopSeatsSingle(body);

    fun tourStopJoinSingle(body: TourStopJoinBodyRequest):Single<BaseServerResponseServer> = apiService.tourStopJoinSingle(body);

    fun file(url: String): Single<ResponseBody>{
        return apiService.downloadFile(url);
    }

    companion object{
        /**
         * Held as the text 500, not as a number.
         */
        const val SERVER_ERROR = "500";
    }



    class HeaderInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // header() replaces any existing value with the same name, so every request leaves
            // with exactly these two header values, whatever the caller set.
            val original: Request = chain.request()
            val request = original.newBuilder()
                .header("Content-Type", "application/json")
                .header("Authorization", "Token token=<API_TOKEN>")
                .build()

            // proceed passes the rewritten copy down the chain. The original Request is immutable,
            // and newBuilder only copies it.
            return chain.proceed(request)
        }

    }



}
