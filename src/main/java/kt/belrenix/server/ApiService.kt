/*
 * Declares the Retrofit HTTP endpoints the client calls. Each method maps one server action to a
 * POST (or, for file download, a GET) and gives its JSON request body and its typed response. Most
 * actions return an RxJava Single. Some also come as a suspend function. Some have a FullUrl
 * variant that takes the whole address at call time instead of a path relative to the base URL.
 * Retrofit generates the implementation, so every Single method needs the RxJava2 call adapter to
 * be registered on the Retrofit instance.
 */
package kt.belrenix.server

import io.reactivex.Single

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

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    @POST("login")
    fun loginSingle(@Body body: LoginBodyRequest): Single<LoginResponseServer>;

    /**
     * In the suspend variant, the parsed body is returned directly, and a non-2xx response is
     * thrown as an exception instead of being emitted as an error.
     */
    @POST("login")
    suspend fun loginSuspend(@Body body: LoginBodyRequest): LoginResponseServer

    @POST
    fun loginSingleFullUrl(@Url url:String, @Body body: LoginBodyRequest): Single<LoginResponseServer>;

    @POST("login")
    fun loginWithCodeSingle(@Body body: LoginWithCodeBodyRequest): Single<LoginResponseServer>;

    @POST("server_handshake")
    fun handshakeSingle(@Body body: HandShakeBodyRequest): Single<ServerHandshakeResponseServer>;

    @POST
    fun handshakeSingleFullUrl(@Url url:String, @Body body: HandShakeBodyRequest): Single<ServerHandshakeResponseServer>

    @POST("tour_stop_seats")
    fun tourStopSeatsSingle(@Body body: TourStopSeatsBodyRequest): Single<TourStopSeatsResponseServer>;

    @POST("tourist_stop_join")
    fun tourStopJoinSingle(@Body body: TourStopJoinBodyRequest): Single<BaseServerResponseServer>;

    @Deprecated("we should not use it")
    @POST("tutorial")
    fun tutorialSingle(@Body body: TutorialBodyRequest): Single<TutorialResponseServer>

    @POST("pop_map_details")
    fun popMapDetailsSingleV60(@Body body: DetailsBodyRequest): Single<DetailsResponseServerV60>

    @POST
    fun popMapDetailsSingleV60FullUrl(@Url url:String, @Body body: DetailsBodyRequest): Single<DetailsResponseServerV60>

    @POST("pop_map_details")
    suspend fun popMapDetailsSingleV60Suspend(@Body body: DetailsBodyRequest): DetailsResponseServerV60

    @GET
    @Streaming
    fun downloadFile(@Url url: String): Single<ResponseBody>;

    @POST("guide_gps_position")
    fun guidesInfoSingle(@Body body: GuidesInfoBodyRequest): Single<GuidesInfoResponseServer>

}
