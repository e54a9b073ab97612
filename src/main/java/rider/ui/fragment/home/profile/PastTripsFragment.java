/*
 * Shows the rider's past trips in a swipe-to-refresh list inside the profile area, driven by an
 * injected PastTripsPresenter that reports back through the PastTripView callbacks. The first load
 * runs when the view is created and again on each pull-to-refresh. Scrolling near the end asks the
 * presenter for another page. Full loads replace the adapter contents, while extra pages are
 * appended. Tapping a trip opens TripDetailsActivity with that booking attached.
 */
package rider.ui.fragment.home.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.shebah.rider.R;

import butterknife.BindView;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rider.model.responses.Booking;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.PastTripsPresenter;
import rider.mvp.view.PastTripView;
import rider.ui.activities.TripDetailsActivity;
import rider.ui.adapter.PastTripsAdapter;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;

public class PastTripsFragment extends BaseProfileFragment
    implements PastTripsAdapter.OnPastTripClickListener, PastTripView {

  private static final String TAG = "PastTripsFragment";

  /**
   * Set only by the injection in injectAppComponent, so that must run before onViewCreated calls
   * loadTrips.
   */
  @Inject PastTripsPresenter mPresenter;

  @BindView(R.id.fpt_toolbar) Toolbar mToolbar;
  @BindView(R.id.fpt_rv_trips) RecyclerView mTripsRV;
  @BindView(R.id.fpt_srl_trips) SwipeRefreshLayout mTripsSwipeRefreshLayout;
  @BindView(R.id.fpt_loading_rl) RelativeLayout mLoadingRL;
  @BindView(R.id.fpt_empty_tv) TextView mEmptyTV;

  private PastTripsAdapter mTripsAdapter;

  @Nullable @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Without this the fragment never receives onOptionsItemSelected, so the toolbar back arrow
    // would do nothing here.
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.fragment_past_trips, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setUpToolbar();
    // The adapter must exist before loadTrips, because every presenter callback writes into
    // mTripsAdapter.
    setUpTripsRV();

    // The loading overlay stays up until one of the three presenter callbacks hides it.
    showLoading();

    setUpSwipeRefreshLayout();

    mPresenter.loadTrips(null);

  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == android.R.id.home) {

      moveBack();
    }

    // Back navigation does not consume the event; the superclass result is still returned.
    return super.onOptionsItemSelected(item);
  }

  @Override protected BasePresenter getPresenter() {
    return mPresenter;
  }

  @Override protected void injectAppComponent() {
    ShebahApp.getAppComponent().inject(this);
  }

  private void setUpSwipeRefreshLayout() {

    // A refresh reloads from the start (null argument), and onTripsLoadingSuccess then replaces
    // the whole list.
    mTripsSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.loadTrips(null));
  }

  private void setUpToolbar() {

    mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
    mToolbar.setTitle(SpannableTextUtils.getColoredTitleSpannableString(R.string.past_trips,
        R.color.app_gray));
    setToolbarAsActionBar(mToolbar);
    setToolbarHomeButtonEnabled();
  }

  private void setUpTripsRV() {

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mTripsAdapter = new PastTripsAdapter(this);
    mTripsRV.setLayoutManager(layoutManager);
    mTripsRV.setAdapter(mTripsAdapter);

    mTripsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Request the next page when the list is scrolled close to its end
        final int visibleThreshold = 2;
        // Example: 20 items with 6 rows attached gives lastItem 13; if the first visible position
        // is 11, then 13 <= 11 + 2 and another page is requested. This fires on every onScrolled
        // call while the condition holds.
        final int lastItem = layoutManager.getItemCount() - 1 - layoutManager.getChildCount();
        final int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();

        if (lastItem <= currentFirstVisible + visibleThreshold) {
          mPresenter.loadMoreTrips();
        }
      }
    });
  }

  private void showLoading() {
    mLoadingRL.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    mLoadingRL.setVisibility(View.GONE);
  }

    @Override public void onPastTripClick(Booking booking) {
        if(booking!=null){
            Log.d("debugextrainfo11",booking.toString());
        }
      // The activity still launches when booking is null; only the log line is skipped.
      Intent detailsIntent = new Intent(getActivity(), TripDetailsActivity.class);
      // TripDetailsActivity has to read the booking back under this exact key.
      detailsIntent.putExtra("BOOKING_EXTRA_KEY", booking);
      startActivity(detailsIntent);
  }

  // region PastTripView

  @Override public void onTripsLoadingSuccess(List<Booking> bookings) {

    // A null or empty result clears any old rows and shows the empty message instead of a blank
    // list.
    if (bookings == null || bookings.isEmpty()) {
      mTripsAdapter.clearBookings();
      if(mTripsSwipeRefreshLayout.isRefreshing()){
          mTripsSwipeRefreshLayout.setRefreshing(false);
      }
      hideLoading();
      mEmptyTV.setVisibility(View.VISIBLE);
    } else {
        Log.d("debugextrainfo222",bookings.toString());
      // Clearing first makes a refresh replace the rows rather than append duplicates.
      mTripsAdapter.clearBookings();
      mTripsAdapter.addBookings(bookings);
      mEmptyTV.setVisibility(View.GONE);
      if(mTripsSwipeRefreshLayout.isRefreshing()){
          mTripsSwipeRefreshLayout.setRefreshing(false);
      }
      hideLoading();
    }
  }

  @Override public void onMoreTripsLoadingSuccess(List<Booking> bookings) {

    // Pages are appended without touching the empty message or the refresh spinner.
    mTripsAdapter.addBookings(bookings);
    hideLoading();
  }

  @Override public void onTripsLoadingFailure(String errorMessage) {

    // On failure the current rows are kept; only the spinner and overlay are cleared before the
    // error is shown.
    if(mTripsSwipeRefreshLayout.isRefreshing()){
        mTripsSwipeRefreshLayout.setRefreshing(false);
    }
    hideLoading();
    Log.e(TAG, errorMessage);
    ToastUtils.showError(getActivity(), errorMessage);
  }
  // endregion
}
