/*
 * Declares the rider app's HTTP endpoints for Retrofit, which builds an implementation that turns
 * each method into a request and returns an RxJava 1 Observable that emits the parsed reply. Most
 * calls return the BaseResponse envelope with a typed payload, while isSupportedArea and
 * getDirections parse their own reply types directly. Retrofit serializes each @Body object with
 * the converter the Retrofit instance was built with, puts @Path values into the URL and appends
 * @Query values. Retrofit Observables are cold, so nothing is sent until a subscriber subscribes,
 * and each subscription sends a new request.
 */
package rider.sync;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rider.model.AppConfig;
import rider.model.Card;
import rider.model.DirectionResults;
import rider.model.Driver;
import rider.model.Facility;
import rider.model.GiftCard;
import rider.model.PreferredDriver;
import rider.model.Promotion;
import rider.model.ShareRideResponse;
import rider.model.SupportedAreaResponse;
import rider.model.User;
import rider.model.ValidPromoResponse;
import rider.model.request.AddCardRequest;
import rider.model.request.CancelBookingRequest;
import rider.model.request.CompleteUploadRequest;
import rider.model.request.DeleteInvitedUserRequest;
import rider.model.request.EmailLoginRequest;
import rider.model.request.FacebookLoginRequest;
import rider.model.request.FareEstimateRequest;
import rider.model.request.ForgotPasswordRequest;
import rider.model.request.InitUploadRequest;
import rider.model.request.InviteUserRequest;
import rider.model.request.NearbyDriversRequest;
import rider.model.request.PhoneConfirmationCodeRequest;
import rider.model.request.PlaceBookingRequest;
import rider.model.request.SignUpRequest;
import rider.model.request.UpdateBookingRequest;
import rider.model.request.UpdateUserRequest;
import rider.model.responses.BaseResponse;
import rider.model.responses.Booking;
import rider.model.responses.InitCancelBookingResponse;
import rider.model.responses.InitUploadResponse;
import rider.model.responses.LoginResponse;
import rider.model.responses.PickupEtaResponse;
import rider.model.responses.PickupFareEstimateResponse;
import rider.model.responses.UserDataResponse;
import rx.Observable;

/**
 * REST API of the rider backend (Retrofit 2, RxJava 1). Paths are relative to the AppApi base URL.
 * Rider calls carry "Authorization: Bearer auth_key" (AuthorizationInterceptor).
 */
public interface AppApi {

    // Accounts

    @POST("auth/login")
    Observable<BaseResponse<LoginResponse>> login(@Body EmailLoginRequest request);

    /**
     * Uses the same path as the email login; Java picks the overload from the argument's type, and
     * only the request class differs.
     */
    @POST("auth/login")
    Observable<BaseResponse<LoginResponse>> login(@Body FacebookLoginRequest request);

    /** Any 2xx reply counts as success; the server signals failure with an HTTP error. */
    @POST("auth/password/forgot")
    Observable<BaseResponse> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * The payload is a plain string rather than an object.
     */
    @POST("auth/phone-code")
    Observable<BaseResponse<String>> sendPhoneConfirmationCode(@Body PhoneConfirmationCodeRequest request);

    /**
     * Returns the same LoginResponse type as login, so callers can handle a successful sign-up
     * like a login reply.
     */
    @POST("auth/signup")
    Observable<BaseResponse<LoginResponse>> signUp(@Body SignUpRequest request);

    /**
     * Takes no parameters and sends no body, so the request carries nothing beyond its headers.
     */
    @POST("auth/logout")
    Observable<BaseResponse<Boolean>> logout();

    /**
     * Returns UserDataResponse, a different type from the User that updateRider returns.
     */
    @GET("rider/me")
    Observable<BaseResponse<UserDataResponse>> getCurrentRider();

    /** Partial update: only the keys present in the body are applied. */
    @PATCH("rider/me")
    Observable<BaseResponse<User>> updateRider(@Body UpdateUserRequest request);

    // Uploads

    @POST("rider/uploads")
    Observable<BaseResponse<InitUploadResponse>> riderInitUpload(@Body InitUploadRequest request);

    /**
     * The uploadId comes from the riderInitUpload reply, so this call must follow it. The untyped
     * BaseResponse means no payload class is parsed.
     */
    @PUT("rider/uploads/{uploadId}")
    Observable<BaseResponse> riderFinishUpload(@Path("uploadId") String uploadId, @Body CompleteUploadRequest request);

    // Settings and map

    @GET("config")
    Observable<BaseResponse<AppConfig>> getAppConfig();

    /**
     * Takes no parameters; the reply is the full list, not a page.
     */
    @GET("facilities")
    Observable<BaseResponse<List<Facility>>> getFacilities();

    /**
     * Returns SupportedAreaResponse directly, not wrapped in BaseResponse; the coordinates go in
     * the query string as lat and lng.
     */
    @GET("service-area/check")
    Observable<SupportedAreaResponse> isSupportedArea(@Query("lat") double lat, @Query("lng") double lng);

    /**
     * Posts the search position as a JSON body rather than as query parameters.
     */
    @POST("drivers/nearby")
    Observable<BaseResponse<List<Driver>>> getNearbyDrivers(@Body NearbyDriversRequest request);

    /**
     * Takes the same FareEstimateRequest as getFareEstimate, so one request object can drive both
     * calls.
     */
    @POST("estimates/eta")
    Observable<BaseResponse<PickupEtaResponse>> getEta(@Body FareEstimateRequest request);

    /**
     * The reply type extends PickupEtaResponse, so it also carries duration and distance.
     */
    @POST("estimates/fare")
    Observable<BaseResponse<PickupFareEstimateResponse>> getFareEstimate(@Body FareEstimateRequest request);

    /** Google Directions JSON, without the envelope. origin and destination are "lat,lng". */
    @GET("directions")
    Observable<DirectionResults> getDirections(@Query("origin") String origin,
                                               @Query("destination") String destination,
                                               @Query("sensor") boolean sensor,
                                               @Query("mode") String mode,
                                               @Query("key") String key);

    // Bookings

    @POST("bookings")
    Observable<BaseResponse<Booking>> placeBooking(@Body PlaceBookingRequest request);

    /**
     * Retrofit repeats an array query once per element, so {1, 2} becomes status=1&status=2; a
     * null array is left out of the URL.
     */
    @GET("bookings")
    Observable<BaseResponse<List<Booking>>> getBookings(@Query("status") int[] status);

    /** limit bookings, newest first, after the booking with id from (null: from the start). */
    @GET("bookings")
    Observable<BaseResponse<List<Booking>>> getBookings(@Query("limit") int limit,
                                                        @Query("from") String fromBookingId,
                                                        @Query("status") int[] status);

    /**
     * Retrofit URL-encodes path values by default, so a booking id containing '/' cannot change
     * the path.
     */
    @GET("bookings/{id}")
    Observable<BaseResponse<Booking>> getBookingDetails(@Path("id") String bookingId);

    /**
     * The details flag is sent as the text true or false.
     */
    @GET("bookings/{id}/invitation")
    Observable<BaseResponse<Booking>> getBookingInfoForInvitedUser(@Path("id") String bookingId,
                                                                   @Query("details") boolean details);

    /** Review and tip, or a report. */
    @PUT("bookings/{id}")
    Observable<BaseResponse> updateBooking(@Path("id") String bookingId, @Body UpdateBookingRequest request);

    /**
     * Uses the same body class as updateBooking but a separate path, and parses its own reply type
     * instead of an untyped envelope.
     */
    @POST("bookings/{id}/cancel/quote")
    Observable<BaseResponse<InitCancelBookingResponse>> initCancelBooking(@Path("id") String bookingId,
                                                                          @Body UpdateBookingRequest request);

    /**
     * Takes CancelBookingRequest, a different body class from the one the quote call uses.
     */
    @POST("bookings/{id}/cancel")
    Observable<BaseResponse> cancelBooking(@Path("id") String bookingId, @Body CancelBookingRequest request);

    /**
     * The message flag goes in the query string as true or false.
     */
    @GET("bookings/{id}/share")
    Observable<BaseResponse<ShareRideResponse>> getShareUrl(@Path("id") String bookingId,
                                                            @Query("message") boolean message);

    // Split fare

    /** Invites by mobile number. Failure comes as an HTTP error. */
    @POST("bookings/{id}/invites")
    Observable<BaseResponse> invitUser(@Path("id") String bookingId, @Query("phone") String phone);

    /**
     * Returns the updated Booking, so the caller does not need a separate details call after
     * responding.
     */
    @POST("bookings/{id}/invites/response")
    Observable<BaseResponse<Booking>> userAcceptSplitFare(@Path("id") String bookingId,
                                                          @Body InviteUserRequest request);

    /** Failure comes as an HTTP error. */
    @POST("bookings/{id}/invites/remove")
    Observable<BaseResponse> deleteInvitedUser(@Path("id") String bookingId, @Body DeleteInvitedUserRequest request);

    // Payments

    @GET("rider/cards")
    Observable<BaseResponse<List<Card>>> getCards();

    /**
     * The reply is the whole card list, not just the new card, so callers can replace their list
     * from it.
     */
    @POST("rider/cards")
    Observable<BaseResponse<List<Card>>> addCard(@Body AddCardRequest request);

    @GET("rider/cards/{cardId}")
    Observable<BaseResponse<Card>> getCardDetails(@Path("cardId") String cardId);

    /**
     * The payload is a Boolean instead of the changed list.
     */
    @DELETE("rider/cards/{cardId}")
    Observable<BaseResponse<Boolean>> deleteCard(@Path("cardId") String cardId);

    @GET("rider/gift-cards")
    Observable<BaseResponse<List<GiftCard>>> getGiftCards();

    /**
     * The gift-card code travels in the query string rather than a body, and the reply is the full
     * gift-card list.
     */
    @POST("rider/gift-cards")
    Observable<BaseResponse<List<GiftCard>>> addGiftCard(@Query("code") String code);

    // Promotions and drivers

    @GET("rider/promotions")
    Observable<BaseResponse<List<Promotion>>> getPromotion();

    /**
     * The code is sent under the query key "promotion", not "code".
     */
    @GET("rider/promotions/validate")
    Observable<BaseResponse<ValidPromoResponse>> isCouponValid(@Query("promotion") String code);

    /**
     * PreferredDriver has no Parcelable support, so these entries cannot be put into a Parcel as
     * they are.
     */
    @GET("rider/preferred-drivers")
    Observable<BaseResponse<List<PreferredDriver>>> getPreferredDriverList();
}
