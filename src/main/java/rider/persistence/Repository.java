/*
 * Acts as the rider app's data gateway: it turns calls into requests for the app's REST API, a
 * WordPress content API and the Google Places client, and hands the results back to callers. Most
 * methods build a request object and return an RxJava Observable subscribed on the io scheduler.
 * That Observable maps the BaseResponse envelope, throwing ApiException when the envelope reports
 * failure and otherwise unwrapping its data. Login, sign-up and user updates also write the token,
 * user and push flag through SessionUtils as a side effect. Places lookups are callback based
 * instead: results go to one registered OnGetAutoCompleteResult listener, while the predictions
 * and place fields keep the last results.
 */
package rider.persistence;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rider.model.AppConfig;
import rider.model.BookingReport;
import rider.model.BookingReview;
import rider.model.Card;
import rider.model.DirectionResults;
import rider.model.Driver;
import rider.model.ExtraInfo;
import rider.model.Facility;
import rider.model.FacilityRequest;
import rider.model.GiftCard;
import rider.model.PreferredDriver;
import rider.model.Profile;
import rider.model.Promotion;
import rider.model.ShareRideResponse;
import rider.model.SupportedAreaResponse;
import rider.model.User;
import rider.model.ValidPromoResponse;
import rider.model.article.Article;
import rider.model.data_holder.LocationHolder;
import rider.model.enums.BookingStatus;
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
import rider.sync.ApiException;
import rider.sync.AppApi;
import rider.sync.ShebahError;
import rider.sync.WordpressApi;
import rider.ui.interfaces.OnGetAutoCompleteResult;
import rider.utils.AnalyticsUtils;
import rider.utils.DeviceUtils;
import rider.utils.SessionUtils;
import rider.utils.ShebahSubscriber;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A returned Observable makes no network call until something subscribes. Because only
 * subscribeOn(Schedulers.io()) is applied, both the call and the map step run off the main thread,
 * so callers that touch views must add observeOn themselves.
 */
public class Repository {
    private static final String TAG = Repository.class.getSimpleName();
    private final AppApi mAppApi;
    private final WordpressApi mWordpressApi;
    private final RealmHelper mRealmHelper;
    private final Context mContext;
    /**
     * Holds the last autocomplete result and starts as an empty list, never null. Each successful
     * Places response replaces the list, and getAutocomplete returns it as it stands.
     */
    private ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
    /**
     * Holds the last place fetched by getPlaceDetails; it stays null until the first successful
     * fetch.
     */
    private Place place = null;
    /**
     * A single listener is shared by the autocomplete and place-detail callbacks. While it is
     * null, results are only cached in the two fields above.
     */
    private OnGetAutoCompleteResult mListener;

    /**
     * Dependencies are injected. mContext is only used for analytics calls, and the Places methods
     * skip their events when it is null.
     */
    public Repository(Context context, RealmHelper realmHelper, AppApi appApi, WordpressApi wordpressApi) {
        mAppApi = appApi;
        mWordpressApi = wordpressApi;
        mContext = context;
        mRealmHelper = realmHelper;
    }

    /**
     * Email login. On success the map step stores the auth key and device token, reports the user
     * to analytics, stores the user and, when a profile exists, its push setting, then emits the
     * user. An unsuccessful envelope becomes an ApiException carrying only the message, which
     * reaches the subscriber's onError.
     */
    public Observable<User> performLogin(String email, String password) {
        return mAppApi.login(new EmailLoginRequest(email, password))
                .map(loginResponseBaseResponse -> {
                    if (!loginResponseBaseResponse.isSuccessful())
                        throw new ApiException(loginResponseBaseResponse.getError().getMessage());

                    SessionUtils.saveSessionToken(loginResponseBaseResponse.getData().getAuthKey());
                    SessionUtils.putFirebaseDeviceToken(loginResponseBaseResponse.getData().getUser().getGcmToken());
                    getAppConfiguration();
                    // This call starts its own subscription, so the facilities fetch runs even
                    // though its result is not part of this stream.
                    loadAndStoreFacilities();
                    AnalyticsUtils.identify(mContext, loginResponseBaseResponse.getData().getUser());
                    SessionUtils.putUser(loginResponseBaseResponse.getData().getUser());
                    Profile profile = loginResponseBaseResponse.getData().getUser().getProfile();
                    if (profile != null) {
                        SessionUtils.setPushNotificationsEnabled(profile.isAllowPushNotifications());
                    }
                    return loginResponseBaseResponse.getData().getUser();
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Facebook login. It emits the whole LoginResponse rather than the user, so the caller can
     * read isSignUpRequired. Unlike email login, it stores neither the user nor the push setting
     * here.
     */
    public Observable<LoginResponse> performLogin(String accessToken) {
        return mAppApi.login(new FacebookLoginRequest(accessToken))
                .map(loginResponseBaseResponse -> {
                    if (!loginResponseBaseResponse.isSuccessful())
                        throw new ApiException(loginResponseBaseResponse.getError().getMessage());
                    SessionUtils.saveSessionToken(loginResponseBaseResponse.getData().getAuthKey());
                    SessionUtils.putFirebaseDeviceToken(loginResponseBaseResponse.getData().getUser().getGcmToken());
                    AnalyticsUtils.identify(mContext, loginResponseBaseResponse.getData().getUser());
                    getAppConfiguration();
                    // Facilities are only fetched when the response says no sign-up is needed.
                    if (!loginResponseBaseResponse.getData().isSignUpRequired())
                        loadAndStoreFacilities();
                    return loginResponseBaseResponse.getData();
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the raw envelope without a success check, so the caller must inspect isSuccessful
     * itself.
     */
    public Observable<BaseResponse> forgotPassword(String email) {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setEmail(email);
        return mAppApi
                .forgotPassword(request)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requests a confirmation code for the given sign-up details and emits the data string from
     * the response. An unsuccessful envelope becomes an ApiException with the server message.
     */
    public Observable<String> getPhoneConfirmationCode(String firstName, String lastName, String phone,
                                                       String password, String email) {
        // The request constructor takes email before password, the reverse of this method's
        // parameter order.
        return mAppApi.sendPhoneConfirmationCode(new PhoneConfirmationCodeRequest(firstName, lastName, phone,
                email, password))
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Registers the rider. gender goes to setMale, so true means male. On failure the ApiException
     * carries the server error code as well as the message, so callers can tell error cases apart.
     * On success it stores the session much as email login does and emits the new user.
     */
    public Observable<User> signUp(String firstName, String lastName, String phone, String password, String email,
                                   String confirmeationCode, String dob, String postCode, String facebookId,
                                   boolean gender) {
        SignUpRequest request = new SignUpRequest();
        request.setConfirmationCode(confirmeationCode);
        request.setEmail(email);
        request.setPassword(password);
        request.setPhone(phone);
        request.setFacebookId(facebookId);
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setDob(dob);
        request.setPostCode(postCode);
        request.setMale(gender);

        return mAppApi.signUp(request)
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getErrorCode(),baseResponse.getError().getMessage());
                    SessionUtils.saveSessionToken(baseResponse.getData().getAuthKey());
                    SessionUtils.putUser(baseResponse.getData().getUser());
                    Profile profile = baseResponse.getData().getUser().getProfile();
                    // The device token is stored even when the profile is missing; only the push
                    // setting depends on the profile.
                    SessionUtils.putFirebaseDeviceToken(baseResponse.getData().getUser().getGcmToken());
                    if (profile != null)
                        SessionUtils.setPushNotificationsEnabled(profile.isAllowPushNotifications());
                    AnalyticsUtils.identify(mContext, baseResponse.getData().getUser());
                    getAppConfiguration();
                    loadAndStoreFacilities();
                    return baseResponse.getData().getUser();
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Starts an upload for the given mime type and file name. The emitted envelope is not checked
     * here, so the caller must read its success flag and data.
     */
    public Observable<BaseResponse<InitUploadResponse>> initUpload(String mimeType, String fileName) {
        return mAppApi.riderInitUpload(new InitUploadRequest(mimeType, fileName))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Shared path for the profile changes below. It sends a partial request, and on success stores
     * the returned user, its device token and, if a profile exists, its push setting before
     * emitting the user. Since map follows subscribeOn with no observeOn, the storing also runs on
     * the io thread.
     */
    public Observable<User> updateUser(UpdateUserRequest userData) {
        Log.d("updateProfile", "updateUser: ");
        return mAppApi.updateRider(userData)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    Log.d("updateProfile", baseResponse.toString());
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    SessionUtils.putUser(baseResponse.getData());
                    SessionUtils.putFirebaseDeviceToken(baseResponse.getData().getGcmToken());
                    Profile profile = baseResponse.getData().getProfile();
                    if (profile != null)
                        SessionUtils.setPushNotificationsEnabled(profile.isAllowPushNotifications());
                    return baseResponse.getData();
                });
    }

    /**
     * This helper and the ones below build an UpdateUserRequest with only the fields they need and
     * reuse updateUser, so each of them refreshes the stored user as well.
     */
    public Observable<User> setUserAllowNotifications(boolean enabled) {
        UpdateUserRequest userRequest = new UpdateUserRequest();
        userRequest.setAllowPushNotifications(enabled);
        return updateUser(userRequest);
    }

    /**
     * Emits true when the envelope reports success. It only sends the logout call and touches no
     * local session state here.
     */
    public Observable<Boolean> logOut() {
        return mAppApi
                .logout()
                .subscribeOn(Schedulers.io())
                .map(booleanBaseResponse -> {
                    if (!booleanBaseResponse.isSuccessful())
                        throw new ApiException(booleanBaseResponse.getError().getMessage());
                    return true;
                });
    }

    public Observable<User> updateUserFcmToken(String firebaseMessagingToken) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setFcmToken(firebaseMessagingToken);
        return updateUser(request);
    }

    /**
     * uploadId names an already uploaded picture; only the id is sent, not image data.
     */
    public Observable<User> updateUserPicture(String uploadId) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setPictureUploadId(uploadId);
        return updateUser(request);
    }

    public Observable<User> updatePostalCode(String postalCode) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setPostalCode(postalCode);
        return updateUser(request);
    }

    /**
     * Sends only date of birth and postal code. The user must have a profile, because getProfile()
     * is dereferenced without a null check and a missing profile throws before any request is
     * built.
     */
    public Observable<User> updateUserProfile(User user) {
        UpdateUserRequest request = new UpdateUserRequest();

        request.setDob(user.getDob());
        request.setPostalCode(String.valueOf(user.getProfile().getPostalCode()));
        return updateUser(request);
    }

    /**
     * Reports a status for uploadId and subscribes itself, observing on the main thread, so its
     * outcome only reaches the log and the caller gets nothing back.
     */
    public void finishUpload(String uploadId, String status) {
        mAppApi.riderFinishUpload(uploadId, new CompleteUploadRequest(status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<BaseResponse>() {
                    @Override
                    public void onError(ShebahError e) {
                        // Errors are logged and otherwise ignored.
                        Log.d("finish_upload", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (!baseResponse.isSuccessful())
                            throw new ApiException(baseResponse.getError().getMessage());
                        Log.d("finish_upload", "success");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Adds a card from the given card token and the business flag, then emits the card list
     * carried in the response.
     */
    public Observable<List<Card>> addCard(String stripeToken, boolean isBusiness) {
        return mAppApi.addCard(new AddCardRequest(stripeToken, isBusiness))
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful()) {
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    }
                    return listBaseResponse.getData();
                });
    }

    /**
     * The review and the tip travel in one booking update, with rating and comment wrapped in a
     * BookingReview. The method emits true when the envelope reports success.
     */
    public Observable<Boolean> submitReview(String bookingId, int rating, String comment, double tipAmount) {
        UpdateBookingRequest request = new UpdateBookingRequest();
        BookingReview bookingReview = new BookingReview(rating, comment);
        request.setReview(bookingReview);
        request.setTipAmound(tipAmount);
        return mAppApi.updateBooking(bookingId, request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return true;
                });
    }

    /**
     * Returns at once with the predictions field as it stood before this call, that is the
     * previous result or the initial empty list, because the Places request finishes
     * asynchronously. The fresh list for this query reaches the caller only through
     * mListener.onGetAutoCompleteResult. Each call creates a new session token.
     */
    public ArrayList<AutocompletePrediction> getAutocomplete(LatLngBounds bounds, PlacesClient placesClient,
                                                             CharSequence charSequence) {

        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();


        // With no bounds nothing is requested and the cached list is returned; no listener
        // callback follows.
        if (bounds == null) {
            return predictions;
        }
        // The visible bounds bias results toward that area, and setCountry limits them to the
        // country code au.
        RectangularBounds latLngBounds = RectangularBounds.newInstance(bounds.southwest, bounds.northeast);

        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(latLngBounds)
                .setCountry("au")
                .setSessionToken(token)
                .setQuery(charSequence.toString())
                .build();

        // Counts each autocomplete request sent to Places; skipped when there is no context.
        if (mContext != null)
            AnalyticsUtils.sendEvent(mContext, new AnalyticsUtils.AnalyticsEventBuilder
                    ("AN Google autocomplete api calls").build());

        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // The field gets a new list instead of being cleared, so a list handed out by an
            // earlier call is not changed by this response.
            predictions = new ArrayList<>();
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                predictions.add(prediction);
            }
            Log.d(TAG, "getAutocomplete: " + predictions.size());
            // The query text goes back together with the results, which lets the listener relate
            // them to the text that produced them.
            if (mListener != null)
                mListener.onGetAutoCompleteResult(predictions, charSequence.toString());
        }).addOnFailureListener((exception) -> {
            // Only an ApiException gets its code logged. Any other exception skips straight to the
            // listener call below.
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Log.e(TAG, "Place not found::= " + apiException.getCode());
                System.out.println("Place not found::= " + apiException.getCode());
            }
            // Every failure ends in onGetAutoCompleteResultFail when a listener is set.
            if (mListener != null)
                mListener.onGetAutoCompleteResultFail();
        });

        return predictions;
    }


    /**
     * Follows the same pattern as getAutocomplete. It returns the place field from the last
     * completed fetch, which is null before any. The result for placeId is cached and passed to
     * mListener.onGetPlaceDetails once fetchPlace succeeds. Only the ID, name, address and
     * coordinates are requested.
     */
    public Place getPlaceDetails(PlacesClient placesClient, String placeId) {

        // Specify the fields to return.
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                Place.Field.LAT_LNG);

        // Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                .build();

        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            // The field is overwritten here, so a later call to this method returns this place
            // until another fetch succeeds.
            place = response.getPlace();
            Log.i(TAG, "Place found: " + place.getName());
            Log.e(TAG, "PLACE IS --- " + place.toString());

            if (mContext != null)
                AnalyticsUtils.sendEvent(mContext, new AnalyticsUtils.AnalyticsEventBuilder
                        ("AN Google place api calls").addProperty("Place", place.toString()).build());

            if (mListener != null)
                mListener.onGetPlaceDetails(place);
        }).addOnFailureListener((exception) -> {
            // Both branches log the same text, so the exception type makes no difference to the
            // output.
            if (exception instanceof ApiException) {
                Log.e(TAG, "Place not found: " + exception.getMessage());
            } else {
                Log.e(TAG, "Place not found: " + exception.getMessage());
            }
            // Failures are sent to analytics under the same event name as successes, with an Error
            // property instead of Place.
            if (mContext != null)
                AnalyticsUtils.sendEvent(mContext, new AnalyticsUtils.AnalyticsEventBuilder
                        ("AN Google place api calls").addProperty("Error", exception.getMessage()).build());

            if (mListener != null)
                mListener.onGetPlaceDetailsFail();
        });
        return place;
    }

    /**
     * Uses a FareEstimateRequest holding only the two locations, and emits the unwrapped ETA data.
     */
    public Observable<PickupEtaResponse> getEta(LocationHolder start, LocationHolder end) {
        return mAppApi.getEta(new FareEstimateRequest(start, end))
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Copies the trip options into a FareEstimateRequest. couponCode goes into the promotion
     * field, preferredDriverId into the driver id and fareEstimateKey into the estimate id. The
     * method emits the unwrapped estimate or fails with ApiException.
     */
    public Observable<PickupFareEstimateResponse> getFareEstimate(LocationHolder start, LocationHolder end,
                                                                  List<FacilityRequest> facilities,
                                                                  boolean isAdvancedBooking, Date schedule, String couponCode,
                                                                  String preferredDriverId, int accompanyingRider, boolean isDelivery, int carSize, String fareEstimateKey) {
        FareEstimateRequest request = new FareEstimateRequest(start, end);
        request.setFacilities(facilities);
        request.setAdvancedBooking(isAdvancedBooking);
        request.setSchedule(schedule);
        request.setPromotion(couponCode);
        request.setDriverId(preferredDriverId);
        request.setAccompanyingRider(accompanyingRider);
        request.setCarSize(carSize);
        request.setDelivery(isDelivery);
        request.setFareEstimateId(fareEstimateKey);
        Log.d("updateEstimate", request.toString());
        return mAppApi
                .getFareEstimate(request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Failures carry the server error code as well as the message.
     */
    public Observable<List<Card>> getCards() {
        return mAppApi.getCards()
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getErrorCode(),listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    public Observable<Card> getCardDetails(String cardId) {
        return mAppApi.getCardDetails(cardId)
                .subscribeOn(Schedulers.io())
                .map(cardBaseResponse -> {
                    if (!cardBaseResponse.isSuccessful())
                        throw new ApiException(cardBaseResponse.getError().getMessage());
                    return cardBaseResponse.getData();
                });
    }

    /**
     * Emits true on success; the caller has to reload the card list itself, since none is
     * returned.
     */
    public Observable<Boolean> deleteCard(String cardId) {
        return mAppApi.deleteCard(cardId)
                .subscribeOn(Schedulers.io())
                .map(booleanBaseResponse -> {
                    if (!booleanBaseResponse.isSuccessful())
                        throw new ApiException(booleanBaseResponse.getError().getMessage());
                    return true;
                });
    }

    /**
     * Copies every booking option into a PlaceBookingRequest. supplies is sent as the booking note
     * and meta as its metadata. fareEstimateKey fills the same estimate id field that
     * getFareEstimate sends. The method emits the created booking.
     */
    public Observable<Booking> placeBooking(String cardId, LocationHolder start, LocationHolder end,
                                            List<FacilityRequest> facilities, int fareEstimate,
                                            boolean isAdvanced, Date schedule, boolean isMaleRiding,
                                            String promoCode, String appliedCoupon, String preferredDriverId, int accompanyingRider, boolean isDelivery, String supplies, int carSize, ExtraInfo meta, String fareEstimateKey) {
        PlaceBookingRequest request = new PlaceBookingRequest();
        request.setCardId(cardId);
        request.setStartLocation(start);
        request.setEndLocation(end);
        request.setFacilities(facilities);
        request.setFareEstimate(fareEstimate);
        request.setAdvanced(isAdvanced);
        request.setSchedule(schedule);
        request.setMaleRiding(isMaleRiding);
        request.setPromoCode(promoCode);
        request.setIsAppliedCouopon(appliedCoupon);
        request.setDriverId(preferredDriverId);
        request.setAccompanyingRider(accompanyingRider);
        request.setCarSize(carSize);
        request.setMetaData(meta);
        request.setDelivery(isDelivery);
        request.setNote(supplies);
        request.setFareEstimateId(fareEstimateKey);

        Log.d("leebooking", request.toString());
        return mAppApi.placeBooking(request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    public Observable<List<Booking>> getBookings() {
        // These five statuses form the filter array passed to getBookings. Other statuses such as
        // ADVANCED and CANCELLED are fetched by upcomingTrips and loadTripsHistory instead.
        int[] statuses = new int[5];
        statuses[0] = BookingStatus.ASSIGNED.getStatus();
        statuses[1] = BookingStatus.ACCEPTED.getStatus();
        statuses[2] = BookingStatus.IN_TRANSIT.getStatus();
        statuses[3] = BookingStatus.COMPLETED.getStatus();
        statuses[4] = BookingStatus.SPLIT.getStatus();

        return mAppApi.getBookings(statuses)
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    /**
     * The visible map area is described by its north-east and south-west corners.
     */
    public Observable<List<Driver>> getNearbyDrivers(LatLng northEast, LatLng southWest) {
        return mAppApi.getNearbyDrivers(new NearbyDriversRequest(northEast, southWest))
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    /**
     * First of two cancel steps. It sends an update flagged initCancel and emits the
     * InitCancelBookingResponse, whose cancellation fee and cancel token cancelBooking needs as
     * input.
     */
    public Observable<InitCancelBookingResponse> initCancelBooking(String bookingId) {
        UpdateBookingRequest request = new UpdateBookingRequest();
        request.setInitCancel(true);
        return mAppApi.initCancelBooking(bookingId, request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getErrorCode(),baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Second cancel step. It echoes the fee and token from initCancelBooking, so that call has to
     * complete first. A null response throws here, synchronously, before any request is made.
     */
    public Observable<Boolean> cancelBooking(String bookingId, InitCancelBookingResponse initCancelBookingResponse) {
        CancelBookingRequest request = new CancelBookingRequest();
        request.setCancellationFee(initCancelBookingResponse.getCancellationFee());
        request.setToken(initCancelBookingResponse.getCancelToken());

        return mAppApi.cancelBooking(bookingId, request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getErrorCode(),baseResponse.getError().getMessage());
                    return true;
                });
    }

    /**
     * The true flag is passed to getShareUrl together with the booking id, and the emitted data
     * holds the share response.
     */
    public Observable<ShareRideResponse> getShareRideUrl(String bookingId) {
        return mAppApi.getShareUrl(bookingId, true)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Fetches one booking by id and emits the unwrapped booking.
     */
    public Observable<Booking> geBookingDetails(String bookingId) {
        Log.d("leehome", "geBookingDetails");
        return mAppApi
                .getBookingDetails(bookingId)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Rebuilds a User from the rider data holding only email, names, date of birth and, when
     * present, a profile with picture upload id and postal code. It passes that user to
     * SessionUtils.putUser. The emitted value is the raw UserDataResponse, not the rebuilt User.
     */
    public Observable<UserDataResponse> getCurrentRider() {
        return mAppApi
                .getCurrentRider()
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    Log.d("editprofile", "getCurrentRider: " + baseResponse);
                    User user = new User();
                    user.setEmail(baseResponse.getData().getEmail());
                    user.setFirstName(baseResponse.getData().getFirstName());
                    user.setLastName(baseResponse.getData().getLastName());
                    // A missing date of birth is stored as an empty string instead of null.
                    user.setDob(baseResponse.getData().getDob() == null ? "" : baseResponse.getData().getDob());
                    UserDataResponse.ProfileDataResponse profileDataResponse = baseResponse.getData().getProfileDataResponse();
                    Profile profile = new Profile();
                    // Without profile data the user gets no profile, and the push setting below is
                    // left unchanged.
                    if (profileDataResponse != null) {
                        profile.setPictureUrl(profileDataResponse.getPictureUploadId());
                        profile.setPostalCode(profileDataResponse.getPostCode());
                        user.setProfile(profile);
                    }

                    SessionUtils.putUser(user);
                    Log.d("leeuser", user.toString());
                    if (profileDataResponse != null) {
                        SessionUtils.setPushNotificationsEnabled(profileDataResponse.isAllowPushNotifications());
                    }

                    return baseResponse.getData();
                });
    }

    /**
     * Trip history covers completed and cancelled bookings, up to limit of them after the booking
     * fromBookingId. A null data list becomes an empty list.
     */
    public Observable<List<Booking>> loadTripsHistory(int limit, String fromBookingId) {
        int[] status = new int[2];
        status[0] = BookingStatus.COMPLETED.getStatus();
        status[1] = BookingStatus.CANCELLED.getStatus();
        return mAppApi.getBookings(limit, fromBookingId, status)
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    if (listBaseResponse.getData() == null)
                        return Collections.emptyList();
                    // Bookings with no driver are dropped, so the emitted list can be shorter than
                    // limit. For example, a page of 10 with 3 driverless bookings emits 7.
                    return Stream.of(listBaseResponse.getData())
                            .filter(booking -> booking.getDriver() != null)
                            .collect(Collectors.toList());
                });
    }

    /**
     * Lists ADVANCED bookings, up to limit, with no starting booking id. A null data list becomes
     * an empty list.
     */
    public Observable<List<Booking>> upcomingTrips(int limit) {
        int[] status = new int[1];
        status[0] = BookingStatus.ADVANCED.getStatus();
        Date currentDate = new Date();
        return mAppApi.getBookings(limit, null, status)
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    if (listBaseResponse.getData() == null)
                        return Collections.emptyList();
                    return listBaseResponse.getData();
                });
    }

    /**
     * The free text is wrapped in a BookingReport and sent through the same booking update used
     * for reviews.
     */
    public Observable<Boolean> submitReport(String bookingId, String other) {
        UpdateBookingRequest request = new UpdateBookingRequest();
        request.setReport(new BookingReport(other));
        return mAppApi.updateBooking(bookingId, request)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return true;
                });
    }


    /**
     * Emits the unwrapped AppConfig. Nothing is fetched unless the returned Observable is
     * subscribed.
     */
    public Observable<AppConfig> getAppConfiguration() {
        return mAppApi
                .getAppConfig()
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Query options for the WordPress articles call: the category id and the page size, both sent
     * as strings. The article list is emitted without any envelope check.
     */
    public Observable<List<Article>> loadArticles(int categoryId, int perPage) {
        HashMap<String, String> options = new HashMap<>();
        options.put("categories", String.valueOf(categoryId));
        options.put("per_page", String.valueOf(perPage));
        return mWordpressApi.getArticles(options)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fire-and-forget fetch that subscribes itself. A successful response has its list handed to
     * DeviceUtils.saveFacilities, an unsuccessful one is ignored, and an error is only logged.
     * Login and sign-up call it after saving the session token.
     */
    public void loadAndStoreFacilities() {
        mAppApi
                .getFacilities()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<List<Facility>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "loadAndStoreFacilities: " + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<List<Facility>> listBaseResponse) {
                        if (listBaseResponse.isSuccessful()) {
                            DeviceUtils.saveFacilities(listBaseResponse.getData());
                        }
                    }
                });
    }

    /**
     * Takes the rendered content of the first page returned. An empty page list makes get(0)
     * throw, and that reaches the subscriber as onError.
     */
    public Observable<String> loadCommunityHeader() {
        return mWordpressApi.loadCommunityPageHeader()
                .map(wordpressPages -> wordpressPages.get(0).getContent().getRenderedContent())
                .subscribeOn(Schedulers.io());
    }

    /**
     * This method takes longitude first, but the API call receives latitude first. It fails with
     * ApiException both when the call fails and when the data flag is false, so an emission means
     * the area was reported as supported. The whole response is emitted.
     */
    public Observable<SupportedAreaResponse> isSupportedArea(double lng, double lat) {
        return mAppApi
                .isSupportedArea(lat, lng)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful() || !baseResponse.getData())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse;
                });
    }

    /**
     * Passes the directions query through unchanged, including the API key, and emits the result
     * without any envelope check.
     */
    public Observable<DirectionResults> requestDirections(String origin, String destination, boolean sensor, String mode, String apiKey
    ) {
        return mAppApi.getDirections(origin, destination, sensor, mode, apiKey)

                .subscribeOn(Schedulers.io());
    }

    /**
     * Only one listener is held, and a new registration replaces the old one.
     */
    public void setOnGetAutoCompleteResult(OnGetAutoCompleteResult listener) {
        mListener = listener;
    }

    /**
     * After this, pending Places callbacks still update the cached fields but notify no one.
     */
    public void unRegisterAutoCompleteResult() {
        if (mListener != null)
            mListener = null;
    }

    /**
     * Emits the unwrapped promotion list or fails with ApiException.
     */
    public Observable<List<Promotion>> loadPromotions() {
        return mAppApi
                .getPromotion()
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    /**
     * Emits the rider's preferred drivers from the response data.
     */
    public Observable<List<PreferredDriver>> loadPreferredDriverList() {
        return mAppApi.getPreferredDriverList()
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    /**
     * Invites a phone number to the booking and emits the raw envelope, which the caller must
     * check itself.
     */
    public Observable<BaseResponse> invitUser(String bookingID, String phone) {
        Log.d("leehome", "invitUser");
        return mAppApi.invitUser(bookingID, phone)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the split-fare acceptance for the booking and emits the updated booking from the
     * response.
     */
    public Observable<Booking> userAcceptSplitFare(String bookingID, InviteUserRequest splitFareRequest) {
        return mAppApi.userAcceptSplitFare(bookingID, splitFareRequest)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Booking lookup for an invited user, sent with the true flag. Unlike geBookingDetails, it
     * calls getBookingInfoForInvitedUser.
     */
    public Observable<Booking> geBookingInfo(String bookingId) {
        Log.d("leehome", "geBookingInfo");
        return mAppApi
                .getBookingInfoForInvitedUser(bookingId, true)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * The invited user's id travels in a DeleteInvitedUserRequest alongside the booking id. The
     * raw envelope is emitted unchecked.
     */
    public Observable<BaseResponse> deleteInvitedUser(String bookingId,String invitedUserId) {
        DeleteInvitedUserRequest request = new DeleteInvitedUserRequest();
        request.setInvitedUserId(invitedUserId);

        Log.d("leess", "delete bookingid: "+bookingId);
        return mAppApi.deleteInvitedUser(bookingId,request)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Failures carry the server error code, so callers can tell error cases apart, while a valid
     * code emits the ValidPromoResponse data.
     */
    public Observable<ValidPromoResponse> isCouponValid(String couponCode) {
        return mAppApi
                .isCouponValid(couponCode)
                .subscribeOn(Schedulers.io())
                .map(baseResponse -> {
                    if (!baseResponse.isSuccessful())
                        throw new ApiException(baseResponse.getError().getErrorCode(),baseResponse.getError().getMessage());
                    return baseResponse.getData();
                });
    }

    /**
     * Emits the rider's gift cards from the response data.
     */
    public Observable<List<GiftCard>> loadGiftCards() {
        return mAppApi
                .getGiftCards()
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }

    /**
     * Redeems a gift card code and emits the list carried in the response.
     */
    public Observable<List<GiftCard>> addGiftCard(String code) {
        return mAppApi
                .addGiftCard(code)
                .subscribeOn(Schedulers.io())
                .map(listBaseResponse -> {
                    if (!listBaseResponse.isSuccessful())
                        throw new ApiException(listBaseResponse.getError().getMessage());
                    return listBaseResponse.getData();
                });
    }
}
