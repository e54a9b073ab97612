/*
 * Shows the rider's upcoming bookings in a swipe-to-refresh list and acts as the view that
 * UpcomingTripsPresenter reports back to. Trips load when the view is created, when the fragment
 * becomes visible, on a swipe, and when an OnUpcomingTripsRefresh event arrives on the bus, which
 * is subscribed only between onResume and onPause. Each load result replaces the adapter's
 * contents and hides the loading overlay, the swipe spinner or both. Row actions from the adapter
 * and the trip info dialog go through the presenter. mSelected carries the row chosen from the
 * contact or info action over to the later SMS, call and cancel steps. Cancelling a booking or
 * removing an invited rider updates the list locally first, then a server reload or restoreItem
 * sets the final state.
 */
package rider.ui.fragment.home.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import rider.model.Driver;
import rider.model.enums.BookingStatus;
import rider.model.event.OnUpcomingTripsRefresh;
import rider.model.event.UpcomingTripsUpdateEvent;
import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.UpcomingTripsPresenter;
import rider.mvp.view.UpcomingTripView;
import rider.ui.activities.InviteSplitFareUserActivity;
import rider.ui.adapter.UpcomingTripsAdapter;
import rider.ui.fragment.TripInfoDialog;
import rider.utils.AnalyticsUtils;
import rider.utils.BusManager;
import rider.utils.PermissionsUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;

import timber.log.Timber;

public class UpcomingTripsFragment extends BaseProfileFragment implements
  UpcomingTripsAdapter.UpcomingTripListener, UpcomingTripView, TripInfoDialog.TripInfoDialogListener {
  @Inject UpcomingTripsPresenter mPresenter;

  @BindView(R.id.fut_toolbar) Toolbar mToolbar;
  @BindView(R.id.fut_rv_trips) RecyclerView mTripsRV;
  @BindView(R.id.fut_loading_rl) RelativeLayout mLoadingRL;
  @BindView(R.id.fut_srl_trips) SwipeRefreshLayout mTripsSwipeRefreshLayout;
  @BindView(R.id.fut_empty_tv) TextView mEmptyTV;

  private UpcomingTripsAdapter mTripsAdapter;
  /**
   * Position of the last row picked through onContactDriverSelected or onInfoSelected, with -1
   * meaning none yet; performSms, performCall and onCancelTripBtnClicked all read it.
   */
  private int mSelected = -1;

  /**
   * Used as a URI scheme with Uri.fromParts, which adds the colon, whereas TEL_ACTION carries its
   * own colon because it is joined to the number and passed to Uri.parse.
   */
  private static final String SMS_ACTION = "sms";
  private static final String TEL_ACTION = "tel:";

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Without this the toolbar's home button never reaches onOptionsItemSelected.
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.fragment_upcoming_trips, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpToolbar();
    setUpTripsRV();
    // The overlay goes up before the first load and stays until onTripsLoadingSuccess or
    // onTripsLoadingFailure hides it.
    showLoading();
    setUpSwipeRefreshLayout();
    mPresenter.loadTrips();
  }

  @Override public void onResume() {
    super.onResume();
    // Registering here and unregistering in onPause keeps the two calls paired, so bus events
    // reach the fragment only while it is resumed.
    BusManager.getBus().register(this);
  }

  @Override public void onPause() {
    super.onPause();
    BusManager.getBus().unregister(this);
  }

  /**
   * Reloads on every switch to visible, but unlike the bus path it does not show the loading
   * overlay.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Timber.d("isVisibleToUser: %b", isVisibleToUser);
    if (isVisibleToUser) {
      mPresenter.loadTrips();
    }
  }

  private void setUpSwipeRefreshLayout() {
    // A swipe shows only the layout's own spinner; each result callback sets it back to not
    // refreshing.
    mTripsSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.loadTrips());
  }

  private void showLoading() {
    mLoadingRL.setVisibility(View.VISIBLE);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Only the home button is handled here; the result still comes from the superclass.
    if (id == android.R.id.home) {
      moveBack();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Overlay first, then reload, so the list is covered until the new data or the error arrives.
   */
  @Subscribe public void onUpcomingTripsUpdate(OnUpcomingTripsRefresh reload) {
    Log.d("debugss", "loading upcoming");
    showLoading();
    mPresenter.loadTrips();
  }

  private void setUpToolbar() {
    mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
    mToolbar.setTitle(
      SpannableTextUtils.getColoredTitleSpannableString(R.string.upcoming_trips, R.color.app_gray));
    setToolbarAsActionBar(mToolbar);
    setToolbarHomeButtonEnabled();
  }

  private void setUpTripsRV() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mTripsAdapter = new UpcomingTripsAdapter(this);
    mTripsRV.setLayoutManager(layoutManager);
    mTripsRV.setAdapter(mTripsAdapter);
  }

  @Override protected BasePresenter getPresenter() {
    return mPresenter;
  }

  @Override protected void injectAppComponent() {
    ShebahApp.getAppComponent().inject(this);
  }

  /**
   * A null or empty result clears the old rows and shows the empty text instead of leaving stale
   * bookings on screen.
   */
  @Override public void onTripsLoadingSuccess(List<Booking> bookings) {
    if (bookings == null || bookings.isEmpty()) {
      mTripsAdapter.clearBookings();
      mTripsSwipeRefreshLayout.setRefreshing(false);
      hideLoading();
      mEmptyTV.setVisibility(View.VISIBLE);
      return;
    }
    mEmptyTV.setVisibility(View.GONE);
    Log.d("debugsf", "loading upcomingtrip successful");
    // Clearing before adding makes every full load a replacement, so repeated reloads never
    // duplicate rows.
    mTripsAdapter.clearBookings();
    mTripsAdapter.addBookings(bookings);
    if (mTripsSwipeRefreshLayout.isRefreshing()) {
      mTripsSwipeRefreshLayout.setRefreshing(false);
    }
    hideLoading();
  }

  /**
   * Appends without clearing, adding a further page to what is already listed.
   */
  @Override public void onMoreTripsLoadingSuccess(List<Booking> bookings) {
    mTripsAdapter.addBookings(bookings);
    hideLoading();
  }

  @Override public void onCancelBookingFailed(int itemPosition, Booking booking,
    String errorMessage) {
    // Puts back the booking at the position it held before onCancelTripBtnClicked removed it
    // optimistically.
    mTripsAdapter.restoreItem(booking, itemPosition);
    Timber.e(errorMessage);
    ToastUtils.showError(getActivity(), errorMessage);
  }

  @Override public void onCancelBookingSucceeded(String bookingId) {
    AnalyticsUtils.sendEvent(getActivity(),
      new AnalyticsUtils.AnalyticsEventBuilder("Advanced booking rider cancelled").addProperty(
        "Booking Id", bookingId).build());
    Timber.d("Cancel booking successful.");
    Timber.d("create UpcomingTripsUpdateEvent");
    // This posts UpcomingTripsUpdateEvent, not the OnUpcomingTripsRefresh this fragment subscribes
    // to, so the event does not trigger a reload of this list.
    BusManager.getBus().post(new UpcomingTripsUpdateEvent());
    // The tracking call sits in its own try so any exception from it is only printed and the
    // cancel flow is unaffected.
    try {
      AppsFlyerLib.getInstance()
        .trackEvent(getActivity(), "Advanced booking rider cancelled", null);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override public void onTripsLoadingFailure(String errorMessage) {
    mTripsSwipeRefreshLayout.setRefreshing(false);
    hideLoading();
    Timber.e(errorMessage);
    ToastUtils.showError(getActivity(), errorMessage);
  }

  private void hideLoading() {
    mLoadingRL.setVisibility(View.GONE);
  }

  private void undoItemSwipe(int itemPosition) {
    // Rebinding the row at this position redraws a swiped row in its normal state.
    mTripsAdapter.notifyItemChanged(itemPosition);
  }

  /**
   * Item 0 of the options array sends an SMS and item 1 places a call; any other index only
   * dismisses the dialog.
   */
  @Override public void onContactDriverSelected(int itemPosition) {
    mSelected = itemPosition;
    new AlertDialog.Builder(getActivity()).setTitle(R.string.contact_dialog_title)
      .setItems(R.array.contact_options_array, (dialog, which) -> {
        switch (which) {
          case 0:
            performSms();
            break;
          case 1:
            if (PermissionsUtils.hasPhonePermissions(getActivity())) {
              performCall();
            } else {
              // When the user answers the permission request, onRequestPermissionsResult runs
              // performCall if access was granted.
              PermissionsUtils.requestCallPermissions(getActivity());
            }
            break;
        }
        dialog.dismiss();
      })
      .show();
  }

  @Override public void onSplitFareClicked(int itemPosition) {
    Booking booking = mTripsAdapter.getBookingAtPosition(itemPosition);
    Intent intent = new Intent(getActivity(), InviteSplitFareUserActivity.class);
    // The invite screen receives only the booking id, under the key "bookingId".
    intent.putExtra("bookingId", booking.getId());
    getActivity().startActivity(intent);
  }

  /**
   * parentPosition indexes the booking and childPosition indexes the invited rider inside that
   * booking's child bookings. No and cancel only restore the swiped row.
   */
  @Override public void onDeleteUserClicked(int parentPosition, int childPosition) {
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

    alert.setTitle("");
    alert.setMessage(R.string.delete_additional_rider)
      .setPositiveButton("Yes", (dialog, which) -> {
        try {
          showLoading();
          final Booking booking = mTripsAdapter.getBookingAtPosition(parentPosition);
          // The child id is read before the local remove below, so the delete request names the
          // right rider.
          mPresenter.deleteInvitedUser(booking.getId(),
            booking.getChildBookings().get(childPosition).getId());
          // Drops the invited rider from the local list at once. On success or failure the whole
          // list reloads from the server.
          booking.getChildBookings().remove(childPosition);
        } catch (Exception e) {
          // Any exception here, such as a bad index, is printed and the dialog closes with no
          // other feedback.
          e.printStackTrace();
        }
      })
      .setNegativeButton("No", (dialog, which) -> undoItemSwipe(parentPosition))
      .setOnCancelListener(dialog -> undoItemSwipe(parentPosition))
      .show();
  }

  @Override public void onDeleteInvitedUserSucceeded(String message) {
    // A full reload replaces the locally edited booking with the server's version.
    mPresenter.loadTrips();
  }

  @Override public void onDeleteInvitedUserFailed(String errorMessage) {
    hideLoading();
    // Reloading after a failure brings back the rider removed locally in onDeleteUserClicked.
    mPresenter.loadTrips();
    ToastUtils.showError(getActivity(), errorMessage);
  }

  @Override public void onInfoSelected(int itemPosition) {
    // Stored so that the cancel button in the info dialog later acts on this same booking.
    mSelected = itemPosition;
    Booking booking = mTripsAdapter.getBookingAtPosition(mSelected);
    if (booking != null) {
      showTripInfoDialog(booking);
    }
  }

  private void showTripInfoDialog(Booking booking) {
    // The dialog cannot be dismissed by tapping outside it, and its cancel button calls back into
    // onCancelTripBtnClicked on this fragment.
    TripInfoDialog dialog = new TripInfoDialog(booking);
    dialog.setCancelable(false);
    dialog.registerTripInfoDialogListener(this);
    dialog.show(getActivity().getSupportFragmentManager(), "");
  }

  private void performSms() {
    if (mSelected == -1) return;
    Booking mTrip = mTripsAdapter.getBookingAtPosition(mSelected);
    if (mTrip == null) return;
    Driver driver = mTrip.getDriver();
    if (driver == null) return;
    // A null phone number gives an "sms:" URI with an empty number; for example, a number of 123
    // gives "sms:123".
    String mobile = "";
    if (driver.getPhoneNumber() != null) {
      mobile = driver.getPhoneNumber();
    }

    Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts(SMS_ACTION, mobile, null));

    getActivity().startActivity(sms);
  }

  private void performCall() {
    if (mSelected == -1) return;
    Booking mTrip = mTripsAdapter.getBookingAtPosition(mSelected);
    if (mTrip == null) return;
    Driver driver = mTrip.getDriver();
    if (driver == null) return;
    try {
      // ACTION_CALL dials directly and needs the call permission; any exception it raises, such as
      // no handler being found, is shown as an error toast.
      startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(TEL_ACTION + driver.getPhoneNumber())));
    } catch (Exception e) {
      ToastUtils.showError(getActivity(), getString(R.string.no_application_to_handle_calling_found));
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // If request is cancelled, the result arrays are empty.
    if (grantResults.length == 0) {
      return;
    }
    // Only the first result is checked, since the call request is judged by that single grant.
    if (requestCode == PermissionsUtils.CALL_PERMISSION_REQUEST_CODE &&
      grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      performCall();
    }
  }

  @Override public void onCancelTripBtnClicked() {
    final Booking itemForCancel = mTripsAdapter.getBookingAtPosition(mSelected);
    // A booking already cancelled is not cancelled again; its swiped row is simply restored.
    if (itemForCancel.getStatus() == BookingStatus.CANCELLED.getStatus()) {
      undoItemSwipe(mSelected);
      return;
    }
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setTitle(R.string.cancel_booking);
    alert.setMessage(R.string.cancel_booking_message)
      .setPositiveButton("Yes", (dialog, which) -> {
        if (itemForCancel == null) return;
        // The position goes with the request so onCancelBookingFailed can put the booking back
        // where it was after the local removal on the next line.
        mPresenter.cancelBooking(mSelected, itemForCancel);
        mTripsAdapter.removeBooking(itemForCancel.getId());
      })
      .setNegativeButton("No", (dialog, which) -> undoItemSwipe(mSelected))
      .setOnCancelListener(dialog -> undoItemSwipe(mSelected))
      .show();
  }
}
