/*
 * Runs the ride screen's pickup and destination search. Text typed into the address widget goes to
 * the presenter together with the host's map bounds, and the predictions that come back fill a
 * card list that scales open and shut. Picking a prediction requests place details, and
 * onPlaceDetailsReceived then writes the address into the widget and reports coordinates, text and
 * place id to the AddressSearchListener. A separate path turns map coordinates into text through a
 * reverse-geocode task, and only the latest request is kept alive. mListShown gates the text
 * watchers, so searches run only while the list is open.
 */
package rider.ui.fragment.home.ride_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.mvp.presenter.AddressSearchPresenter;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.view.AddressSearchView;
import rider.ui.adapter.AddressPredictionsAdapter;
import rider.ui.fragment.BaseFragment;
import rider.ui.widgets.AddressWidgetWithoutOverlap;
import rider.utils.AnalyticsUtils;
import rider.utils.AnimationUtils;
import rider.utils.ReverseGeocodeAsyncTask;
import rider.utils.ShebahApp;
import rider.utils.UIUtils;

import rx.Observable;

public class AddressSearchFragment extends BaseFragment implements AddressSearchView,
                                                                   AddressWidgetWithoutOverlap.AddressListener,
                                                                   AddressPredictionsAdapter.AddressPredictionsListener,
                                                                   GoogleApiClient.OnConnectionFailedListener {

  private static final String TAG = "AddressSearchFragment";

  private static final int ANIMATION_DURATION = 200;
  public static final String EMPTY_STRING = "";
  /**
   * Country suffixes that are stripped from place addresses before display. String.replace removes
   * every occurrence, so an address ending in ", Australia" loses just that tail.
   */
  public static final String ROMANIA_COUNTRY_TOKEN = ", Romania";
  public static final String ADDRESS_DETAILS_DELIMITER = ", ";
  public static final String AUSTRALIA_COUNTRY_TOKEN =", Australia";
  /**
   * Card elevation in pixels, converted once when the class loads: 1dp on API levels before
   * Lollipop and 5dp from Lollipop on.
   */
  private static final int CARD_ELEVATION = UIUtils.dpToPx(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                                                           ? 1 : 5);

  @BindView(R.id.fas_address_widget) AddressWidgetWithoutOverlap mAddressWidget;
  @BindView(R.id.fas_list_rv) RecyclerView mListRV;
  @BindView(R.id.fas_no_address_found_ll) LinearLayout mNoAddressFoundLL;
  @BindView(R.id.fas_overlay_v) View mOverlayV;
  @BindView(R.id.fas_list_cv) CardView mListCV;


  @Inject AddressSearchPresenter mPresenter;

  private AddressSearchListener         mListener;
  private AddressPredictionsAdapter     mAdapter;
  /**
   * True from showList until hideList. Both text watchers search only while this is set, so typing
   * with the list closed sends nothing to the presenter.
   */
  private boolean                       mListShown = false;
  /**
   * Coordinates of the last place chosen in each mode. reload clears mDestination only, so mPickup
   * keeps its last value.
   */
  private LatLng                        mDestination, mPickup;

  /**
   * The most recent reverse-geocode lookup. getTextAddress cancels it before starting another one,
   * and onDestroy cancels it as well.
   */
  private ReverseGeocodeAsyncTask mReverseGeocodeAsyncTask;
  private PlacesClient mPlacesClient;
  /**
   * Listener that shows the prediction list when its animation starts and hides it when the animation ends, if necessary.
   */
  private final AnimatorListenerAdapter mListAnimatorListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationStart(Animator animation) {
      // Only a card that is gone and collapsed to zero scale is made visible here, which is the
      // state a finished hide leaves it in. This lets a show animation be seen while it scales up.
      if (mListCV.getVisibility() == View.GONE && mListCV.getScaleY() == 0) {
        mListCV.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      // Reached after a hide: the card is still visible but scaled to zero, so it is taken out of
      // the layout. After a show the scale is 1, and nothing changes.
      if (mListCV.getVisibility() == View.VISIBLE && mListCV.getScaleY() == 0) {
        mListCV.setVisibility(View.GONE);
      }
    }
  };

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_address_search, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before the set-up calls below, because all of them use the bound fields.
    ButterKnife.bind(this, view);

    // Runs before the widget gets its text listeners, so the presenter already holds a Places
    // client when the first search term arrives.
    setUpPlacesClient();

    if (mAddressWidget != null) {
        setUpAddressWidget();
    }

    setUpRV();

    mListCV.setCardElevation(CARD_ELEVATION);
    mListCV.setMaxCardElevation(CARD_ELEVATION);
  }

  private void setUpPlacesClient() {
    System.out.println("setUpPlacesClient called");
    String apiKey = getString(R.string.google_maps_key);

    // Places has to be initialized with the API key before createClient is called. The resulting
    // client is then passed on to the presenter.
    Places.initialize(requireActivity(), apiKey);
    mPlacesClient = Places.createClient(requireActivity());
    mPresenter.setPlacesClient(mPlacesClient);

  }

  private void setUpAddressWidget() {
    mAddressWidget.setAddressListener(this);

    // Set a listener for typing on the destination field.
    mAddressWidget.setDestinationTextListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only while the list is open and the destination field is being edited. A search
        // goes out whenever the length is a multiple of 3, so typing "Ma", "Mai", "Main" sends
        // only "Mai". A cleared field has length 0, which also passes this check.
        if (mListShown && !mAddressWidget.isEditingPickupAddress && s != null && s.length() % 3 == 0){
          // Notify the presenter about the change in the destination field.
          // Every 3rd character is taken to minimize the number of unnecessary calls.
          mPresenter.onSearchTermChanged(s, mListener.getMapBounds());
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Set a listener for typing on the pickup address field.
    mAddressWidget.setPickupTextListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirrors the destination watcher, but the gate requires isEditingPickupAddress to be true
        // instead of false.
        if (mListShown && mAddressWidget.isEditingPickupAddress && s != null && s.length() % 3 == 0){
          // Notify the presenter about the change in the pickup address field.
          // Every 3rd character is taken to minimize the number of unnecessary calls.
          mPresenter.onSearchTermChanged(s, mListener.getMapBounds());
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }


  private void setUpRV() {
    // Passing this makes the fragment the adapter's AddressPredictionsListener, so prediction
    // selections come back to this class.
    mAdapter = new AddressPredictionsAdapter(this);
    mListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
    mListRV.setAdapter(mAdapter);
  }

  /**
   * Has the same effect as the back arrow: the list closes and the host is told that picking was
   * cancelled.
   */
  @OnClick(R.id.fas_overlay_v)
  void onOverlayClicked() {
    hideList();
    if (mListener != null) {
      mListener.onDestinationPickingCancelled();
    }
  }

  @Override
  protected BasePresenter getPresenter() {
    return mPresenter;
  }

  @Override
  protected void injectAppComponent() {
    ShebahApp.getAppComponent().inject(this);
  }

  /**
   * Both edit modes open the same list. Which field the watchers search for is decided by the
   * widget's isEditingPickupAddress.
   */
  @Override
  public void onDestinationEdit() {
    showList();
  }

  @Override
  public void onPickupEdit() {
    showList();
  }

  @Override
  public void onArrowBackPressed() {
    hideList();
    if (mListener != null) {
      mListener.onDestinationPickingCancelled();
    }
  }

  @Override
  public void onCardsLocked() {
    UIUtils.hideKeyboard(getActivity());
  }

  @Override
  public void onDestinationAddressCanceled() {
    if (mListener != null) {
      mListener.onDestinationAddressCanceled();
    }
  }

  @Override
  public void onPickupAddressCanceled() {
    if (mListener != null) {
      mListener.onPickupAddressCanceled();
    }
  }

  @Override
  public void onPlaceDetailsReceived(Place place) {
    // The widget is nulled in onDestroy, so a result that arrives after that is dropped.
    if (mAddressWidget == null) {
      return;
    }
      Log.d(TAG, "onPlaceDetailsReceived: " + mAddressWidget.isEditingPickupAddress);
    // The field being edited picks the branch. For pickup, the widget shows the address with
    // country suffixes stripped. For destination, the widget shows the place name, while the
    // listener still gets the stripped address. Each listener call needs non-null coordinates, and
    // the list closes in either case.
    if (mAddressWidget.isEditingPickupAddress) {
        mPickup = place.getLatLng();
        place.getName();
        String secondaryText = place.getAddress().replace(AUSTRALIA_COUNTRY_TOKEN, EMPTY_STRING)
            .replace(ROMANIA_COUNTRY_TOKEN, EMPTY_STRING);
        mAddressWidget.onPickupSelected(secondaryText);
        if (mListener != null && mPickup != null) {
          mListener.onPickupAddressSelected(mPickup,secondaryText , place.getId());
        }
    } else {
      mDestination = place.getLatLng();
        String primaryText = place.getName();
        String secondaryText = place.getAddress().replace(AUSTRALIA_COUNTRY_TOKEN, EMPTY_STRING)
            .replace(ROMANIA_COUNTRY_TOKEN, EMPTY_STRING);
        mAddressWidget.onDestinationSelected(primaryText);
        if (mListener != null && mDestination != null) {
          mListener.onDestinationAddressSelected(mDestination, secondaryText, place.getId());
        }
    }
    hideList();
  }

  @Override
  public void onItemSelected(AutocompletePrediction prediction) {
    if (mAddressWidget == null) {
      return;
    }
    AnalyticsUtils.sendEvent(this.getActivity(), new AnalyticsUtils.AnalyticsEventBuilder("Destination chosen button pressed").build());
    final String placeId = prediction.getPlaceId();
    // A null style argument returns the primary text without added spans; here it is only logged.
    final SpannableString primaryText = prediction.getPrimaryText(null);
    // A prediction carries a place id but no coordinates, so place details are requested by id.
    // Editing is then disabled and the keyboard hidden.
    mPresenter.getPlaceDetails(placeId);
    Log.i(TAG, "Autocomplete item selected: " + primaryText);
    UIUtils.hideKeyboard(getActivity());
    mAddressWidget.disableEditing();
  }

  public void setAddressSearchListener(AddressSearchListener listener) {
    this.mListener = listener;
  }

  /**
   * Reverse-geocodes latLng, and once the text is ready it passes it to listener, closes the list,
   * disables editing and shows the text in the pickup field. Unlike setPickupLocation, it still
   * starts the lookup when the widget is already gone; only the widget calls inside the callback
   * are skipped.
   */
  public void updatePickupLocation(LatLng latLng, ReverseGeocodeCallback listener) {

    Log.d(TAG, "updatePickupLocation: ");
    getTextAddress(latLng, (formattedDisplayAddress, city, state, zipcode, fullAddress) -> {
      if (listener != null) {
        listener.onAddressReady(formattedDisplayAddress, city, state, zipcode, fullAddress);
      }

      hideList();
      if (mAddressWidget != null) {
        mAddressWidget.disableEditing();
        mAddressWidget.updatePickupAddress(formattedDisplayAddress);
      }
    });
  }

  /**
   * Like updatePickupLocation, but it only fills the pickup field and leaves the list and editing
   * state alone. It returns at once, starting no lookup, if the widget is gone when called.
   */
  public void setPickupLocation(LatLng latLng, ReverseGeocodeCallback listener) {

    if (mAddressWidget == null) {
      return;
    }

    getTextAddress(latLng, (formattedDisplayAddress, city, state, zipcode, fullAddress) -> {
      if (listener != null) {
        listener.onAddressReady(formattedDisplayAddress, city, state, zipcode, fullAddress);
      }

      mAddressWidget.setPickupAddress(formattedDisplayAddress);
    });
  }


  /**
   * Starting a new lookup cancels the previous one. A cancelled AsyncTask gets onCancelled instead
   * of onPostExecute, so only the latest coordinates reach a callback.
   */
  private void getTextAddress(LatLng pickupLatLng, ReverseGeocodeCallback listener) {

    if (mReverseGeocodeAsyncTask != null && !mReverseGeocodeAsyncTask.isCancelled()) {
      mReverseGeocodeAsyncTask.cancel(true);
    }
    mReverseGeocodeAsyncTask = new ReverseGeocodeAsyncTask(getActivity()) {
      @Override
      protected void onPostExecute(Address address) {
        super.onPostExecute(address);
        // When the lookup yields no address, nothing is sent to the callback at all.
        if (address != null && listener != null) {

          // getMaxAddressLineIndex is -1 when the address has no lines, and in that case both
          // texts fall back to the not-available string.
          String displayAddress = (address.getMaxAddressLineIndex() >= 0) ? getDisplayTextAddress(address)
                  : getString(R.string.not_available);

          String fullAddress = (address.getMaxAddressLineIndex() >= 0) ? getFullTextAddress(address)
                  : getString(R.string.not_available);

          listener.onAddressReady(displayAddress, address.getLocality(), address.getAdminArea(), address.getPostalCode(), fullAddress);

        }
      }
    };
    mReverseGeocodeAsyncTask.execute(pickupLatLng);
  }

  /**
   * Returns the first address line, or an empty string when the address has no usable first line.
   */
  private String getDisplayTextAddress(Address address) {
    StringBuilder builder = new StringBuilder();

    if (address.getMaxAddressLineIndex() >= 0 && !address.getAddressLine(0).isEmpty()) {
      builder.append(address.getAddressLine(0));
    }

    return builder.toString();
  }

  /**
   * Joins the first two address lines with a comma and a space. For example, the lines "1 High St"
   * and "Springfield" give "1 High St, Springfield", while a single line comes back alone.
   */
  private String getFullTextAddress(Address address) {
    StringBuilder builder = new StringBuilder();

    if (address.getMaxAddressLineIndex() >= 0 && !address.getAddressLine(0).isEmpty()) {
      builder.append(address.getAddressLine(0));
    }

    if (address.getMaxAddressLineIndex() >= 1 && !address.getAddressLine(1).isEmpty()) {
      builder.append(ADDRESS_DETAILS_DELIMITER);
      builder.append(address.getAddressLine(1));
    }

    return builder.toString();
  }

  /**
   * Receives display text, locality, admin area, postal code and the two-line address, in that
   * order. city, state and zipcode come straight from Address and may be null.
   */
  public interface ReverseGeocodeCallback {
    void onAddressReady(String formattedAddress, String city, String state, String zipcode, String fullAddress);
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    
  }

  /**
   * Implemented by the host screen. It supplies the map bounds that are sent with each search
   * term, and it receives selection and cancel events.
   */
  public interface AddressSearchListener {

    LatLngBounds getMapBounds();

    void onPickupAddressSelected(LatLng pickup, String address, String placeId);

    void onDestinationAddressSelected(LatLng destination, String address, String placeId);

    void onDestinationAddressCanceled();

    void onPickupAddressCanceled();

    void onDestinationPickingCancelled();
  }

  /**
   * Clears the no-results state before scaling the card up. The shared animator listener makes the
   * card visible when the animation starts.
   */
  private void showList() {
      mListShown = true;
      // Hide "no address found" layout.
      hideNoAddressFoundLayout();
      // Show predictions list.
      mListCV.animate().scaleY(1).setDuration(ANIMATION_DURATION).setListener(mListAnimatorListener);
  }

  private void hideList() {
      // mListShown drops first, so keystrokes made during the closing animation no longer search.
      mListShown = false;
      // The reason we have a listener animation is that we don't want the list to be set as GONE
      // until the animation is finished. Otherwise, it might look like it disappears right away,
      // and not play the proper animation.
      mListCV.animate().scaleY(0).setDuration(ANIMATION_DURATION).setListener(mListAnimatorListener);
  }

  private void showOverlay() {
    AnimationUtils.animateViewAlpha(mOverlayV, 1, ANIMATION_DURATION);
  }

  private void hideOverlay() {
    AnimationUtils.animateViewAlpha(mOverlayV, 0, ANIMATION_DURATION);
  }

  /**
   * The empty-state layout and the list swap places, so exactly one of them is visible after
   * either call.
   */
  private void showNoAddressFoundLayout() {
     mNoAddressFoundLL.setVisibility(View.VISIBLE);
     mListRV.setVisibility(View.GONE);
  }

  private void hideNoAddressFoundLayout() {
    mNoAddressFoundLL.setVisibility(View.GONE);
    mListRV.setVisibility(View.VISIBLE);
  }


  /* PUBLIC METHODS */

  public void onPickupSelectedAndConfirmed(boolean hideDestinationCard) {
    // Forwards to the widget without a null check, so it must only be called while the view
    // exists.
    mAddressWidget.onDestinationPickingCanceled(hideDestinationCard);
  }

  /**
   * Add destination button has been clicked.
   */
  public void onAddDestinationClicked() {
    mAddressWidget.onAddDestinationClicked();
  }

  /**
   * Reloads the address search container to its initial layout.
   */
  public void reload() {
    mDestination = null;
    if (mAddressWidget != null) {
        mAddressWidget.reload();
    }
  }

  public void setmPickupLocationConfirmed(boolean pickupLocationConfirmed) {
    if (mAddressWidget != null) {
        mAddressWidget.setmPickupLocationConfirmed(pickupLocationConfirmed);
    }
  }

  public Observable<Integer> getTopAddressSearchHeight() {

    // Returns null instead of an Observable once the widget has been released.
    if (mAddressWidget == null) {
      return null;
    }

    // Emits the widget's height once, at the first layout change where it is above zero, and then
    // completes.
    return RxView.layoutChanges(mAddressWidget)
            .map(aVoid -> mAddressWidget.getHeight()).filter(integer -> mAddressWidget.getHeight() > 0)
            .first();
  }


  @Override
  public void updateSearchList(List<AutocompletePrediction> predictionList) {
    Log.d("Repository", "updateSearchList: " + predictionList.size());
    // Replaces the adapter contents and redraws the whole list rather than single rows.
    mAdapter.updateList(predictionList);
    mAdapter.notifyDataSetChanged();
  }

    @Override
    public void onAddressSearchFinished(List<AutocompletePrediction> predictions, String query) {
        // A null result always shows the empty state. An empty list shows it only for a non-blank
        // query, so a blank search leaves the list as it was.
        if (predictions == null) {
            showNoAddressFoundLayout();
        }
        else if (predictions.size() == 0 && query != null && !query.trim().equals("")) {
            showNoAddressFoundLayout();
        }
        else {
            hideNoAddressFoundLayout();
        }
    }

  @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases what outlives the view: the widget's address listener, the presenter's
        // autocomplete registration and any running geocode task. Cancelling the task keeps its
        // callback from running after destroy.
        if (mAddressWidget != null) {
            mAddressWidget.unregisterAddressListener();
            mAddressWidget = null;
        }

        mPresenter.unRegisterAutoCompleteResultInRepository();

        if (mReverseGeocodeAsyncTask != null) {
            mReverseGeocodeAsyncTask.cancel(true);
            mReverseGeocodeAsyncTask = null;
        }
    }

  public void setmDestinationLocationConfirmed(boolean destinationLocationConfirmed) {
    if (mAddressWidget != null) {
      mAddressWidget.setmDestinationLocationConfirmed(destinationLocationConfirmed);
    }
  }
}
