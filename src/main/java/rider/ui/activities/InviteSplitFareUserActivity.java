/*
 * Lets a rider pick one phone contact to invite to share a fare on a booking. On every resume, the
 * activity loads the device contacts on a background AsyncTask if READ_CONTACTS is granted. If it
 * is not granted, it asks for the permission until the user declines. The loaded contacts fill
 * contactList, which the adapter shows and the search box filters. A tap selects a single contact,
 * and selectedIndex tracks that contact's position in originalContactList. Select logs analytics
 * and AppsFlyer events, then asks the presenter to invite the contact's mobile number for the
 * bookingId from the intent. The presenter reports back through onInviteSplitFareSuccessful or
 * onInviteSplitFareFailed.
 */
package rider.ui.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import rider.model.Contact;
import rider.mvp.presenter.BasePresenter;
import rider.mvp.presenter.InviteSplitFareUserPresenter;
import rider.mvp.view.InviteSplitFareUserView;
import rider.persistence.Repository;
import rider.ui.adapter.ContactsAdapter;
import rider.utils.AnalyticsUtils;
import rider.utils.ErrorUtils;
import rider.utils.ShebahApp;
import rider.utils.SpannableTextUtils;
import rider.utils.ToastUtils;
import rider.utils.UIUtils;

public class InviteSplitFareUserActivity extends BaseActivity implements InviteSplitFareUserView, ContactsAdapter.OnPositionClickListener {

    @BindView(R.id.contact_rv)
    RecyclerView mContactRv;
    @BindView(R.id.accept_pb)
    ProgressBar mLoading;
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.spiu_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mSearchView)
    SearchView mSearchView;
    @BindView(R.id.mSharedWith)
    TextView mSharedWith;
    @BindView(R.id.root_rl)
    RelativeLayout mRoot;
    @BindView(R.id.spiu_loading_panel_rl)
    RelativeLayout loadingPanel;

    @Inject
    InviteSplitFareUserPresenter mPresenter;
    Repository mRepository;

    private ContactsAdapter mContactAdapter;
    ContentResolver contentResolver;
    /**
     * This request code ties the permission prompt in requestPermission to the branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_READ_CONTACTS = 79;
    /**
     * Holds at most one contact, at index 0, and Select uses only that entry.
     */
    List<Contact> selectedContactsList = new ArrayList<>();
    /**
     * A value of -1 means nothing is selected. Otherwise it is the index of the selected contact
     * in originalContactList, not in the filtered list.
     */
    private int selectedIndex = -1;
    /**
     * Set when the contacts permission request is declined, so resuming doesn't ask again.
     */
    private boolean contactsPermissionDenied = false;
    /**
     * Comes from the "invitedUserCount" intent extra and defaults to 0. At exactly 3, taps on
     * contacts are ignored.
     */
    private int invitedUserCount = 0;
    /**
     * Holds contacts with names first, in display-name order, followed by contacts without names.
     */
    List<Contact> contactList = new ArrayList<>();
    /**
     * A snapshot of the full loaded list. selectedIndex points into it, so filtering does not
     * shift the index.
     */
    List<Contact> originalContactList = new ArrayList<>();
    /**
     * Collects contacts with empty names during a load, so they can be appended after the named
     * ones.
     */
    List<Contact> tempContactList = new ArrayList<>();

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void injectAppComponent() {
        ShebahApp.getAppComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the action bar if one exists; a null action bar is ignored. setUpToolbar later
        // installs the toolbar as the action bar.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            ;
        }

        invitedUserCount = getIntent().getIntExtra("invitedUserCount",0);

        setContentView(R.layout.activity_invite_split_fare_user);
        ButterKnife.bind(this);

        // The presenter gets its view before any invite can be sent.
        mPresenter.setView(this);

        contentResolver = this.getContentResolver();

        // setUpSearchView creates the adapter here, before onResume starts a contact load whose
        // onPostExecute uses mContactAdapter.
        setUpToolbar();
        setUpProgressBar();
        setUpSearchView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // While permission is held, contacts are reloaded on every resume. Without it, permission
        // is requested on resume until the user declines the request.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)) {
            Log.d("chadc", "granted permission");
            this.getAllContacts();
        } else {
            Log.d("chadc", "not granted permission");
            if (!contactsPermissionDenied)
                requestPermission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as Back, and the item is still passed to super for the
        // return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS:
                // An empty grantResults, which happens when the request is cancelled, counts as a
                // denial, so onResume stops asking.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.getAllContacts();
                } else {
                    contactsPermissionDenied = true;
                }
                break;
            default:
                break;
        }
    }


    private void setUpSearchView() {
        mContactAdapter = new ContactsAdapter(this, contactList, this);
        mContactRv.setLayoutManager(new LinearLayoutManager(this));
        mContactRv.setAdapter(mContactAdapter);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mContactAdapter.getFilter().filter(newText);
                contactList = mContactAdapter.getFilteredList();
                return true;
            }
        });
    }

    @OnClick(R.id.cancel_btn)
    void cancelClicked() {
        finish();
    }

    @OnClick(R.id.select_btn)
    void selectClicked() {
        // With nothing selected, Select does nothing.
        if (selectedContactsList == null || selectedContactsList.isEmpty()) return;

        // Disables Select until the presenter answers, so the same invite cannot be sent twice.
        showLoading();
        Contact contact = selectedContactsList.get(0);
        String bookingId = getIntent().getStringExtra("bookingId");
        AnalyticsUtils.sendEvent(
                this,
                new AnalyticsUtils.AnalyticsEventBuilder("Split user invited")
                        .addProperty("MainBookingId", bookingId)
                        .addProperty("InvitedMobileNo", contact.getMobile())
                        .build()
        );
        // AppsFlyer errors are caught and printed, so the invite below is still sent.
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("MainBookingId", bookingId);
            eventValue.put("InvitedMobileNo", contact.getMobile());
            AppsFlyerLib.getInstance().trackEvent(this, "Split user invited", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The answer arrives through onInviteSplitFareSuccessful or onInviteSplitFareFailed, and
        // both call hideLoading to enable Select again.
        mPresenter.invitUser(bookingId, contact.getMobile());
    }

    private void setUpToolbar() {
        mToolbar.setNavigationIcon(R.drawable.white_arrow);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(SpannableTextUtils.getColoredTitleSpannableString(
                R.string.split_fare, R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setUpProgressBar() {
        mLoading.getIndeterminateDrawable().setColorFilter(
                Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mSelectBtn.setEnabled(false);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        mSelectBtn.setEnabled(true);
    }

    /**
     * The full loading panel covers the list while contacts load. It is separate from the small
     * spinner that shows during an invite.
     */
    private void showLoadingPanel() {
        loadingPanel.setVisibility(View.VISIBLE);
        mSelectBtn.setEnabled(false);
    }

    private void hideLoadingPanel() {
        loadingPanel.setVisibility(View.GONE);
        mSelectBtn.setEnabled(true);
    }


    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_READ_CONTACTS);
    }

    private void getAllContacts() {
        try {
            // An error when starting the task is printed and not rethrown.
            new ContactTask(this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInviteSplitFareSuccessful() {
        hideLoading();
        ToastUtils.showError(this, "Successful");
        finish();
    }

    @Override
    public void onInviteSplitFareFailed(String errorMessage) {
        hideLoading();
        // A null message gives "Failed " with a trailing space. Any other message is appended
        // directly after "Failed".
        ErrorUtils.showError(mRoot, "Failed" + (errorMessage == null ? " " : errorMessage));
    }

    /**
     * Loads contacts off the main thread. It holds the activity only through a weak reference, so
     * a running task does not keep a closed screen alive. onPreExecute and onPostExecute run on
     * the main thread, show and hide the loading panel, and pass the list to the adapter.
     */
    private static class ContactTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<InviteSplitFareUserActivity> activity;

        ContactTask(InviteSplitFareUserActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            InviteSplitFareUserActivity activity = this.activity.get();
            if (activity != null)
                activity.showLoadingPanel();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadContactListInTheBackGround();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            InviteSplitFareUserActivity activity = this.activity.get();
            // The UI step is skipped if the activity has been collected or is finishing.
            if (activity == null || activity.isFinishing())
                return;
            activity.mContactAdapter.addContactList(activity.contactList);
            activity.hideLoadingPanel();
        }

        private void loadContactListInTheBackGround() {
            InviteSplitFareUserActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            // Both lists are cleared first, so a reload on a later resume does not duplicate
            // entries.
            if (activity.contactList != null) {
                activity.contactList.clear();
            }
            if (activity.tempContactList != null) {
                activity.tempContactList.clear();
            }

            // Queries every contact, sorted by display name in ascending order.
            Cursor phones = activity.contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");


            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    // HAS_PHONE_NUMBER is 1 when the contact has at least one number and 0
                    // otherwise, so contacts without a number are skipped.
                    if (Integer.parseInt(phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        String id = phones.getString(phones
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        String contactName = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        Contact contact = new Contact();
                        contact.setName(contactName);

                        // A second query per contact reads its phone rows, matched by contact id.
                        Cursor cursorPhone = activity.contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);

                        // Only the first phone number of the contact is used
                        if (cursorPhone.moveToNext()) {
                            String mobileNumber = cursorPhone
                                    .getString(cursorPhone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            contact.setMobile(mobileNumber);
                        }
                        cursorPhone.close();
                        contact.setSelect(false);
                        // Contacts with empty names wait in tempContactList. For example, loading
                        // Amy, an unnamed contact and Bob ends as Amy, Bob, then the unnamed one.
                        if (contact.getName().isEmpty()) {
                            activity.tempContactList.add(contact);
                        } else {
                            activity.contactList.add(contact);
                        }
                    }
                }
                if (activity.tempContactList.size() > 0) activity.contactList.addAll(activity.tempContactList);
                // Replaces the snapshot with the freshly loaded list, in the same order.
                activity.originalContactList.clear();
                activity.originalContactList.addAll(activity.contactList);
            }
            // The outer cursor is closed whether or not it had any rows.
            phones.close();
        }
    }

    /**
     * position is an index into the adapter's filtered list, which can differ from
     * originalContactList while a search is active.
     */
    @Override
    public void OnPositionClickListener(int position) {
        try {
            // Once 3 users have been invited, no further contact can be selected.
            if (invitedUserCount == 3)
                return;
            // Tapping the contact that is already selected does nothing. The check compares object
            // references.
            if (selectedIndex != -1 && mContactAdapter.getFilteredList().get(position) == originalContactList.get(selectedIndex))
                return;
            Contact tappedContact = mContactAdapter.getFilteredList().get(position);
            if (selectedContactsList != null)
                selectedContactsList.clear();
            // The new contact is marked as selected before the previous one is cleared.
            // selectedIndex is then recomputed from originalContactList with indexOf.
            tappedContact.setSelect(true);
            selectedContactsList.add(0, tappedContact);
            if (selectedIndex != -1)
                (originalContactList.get(selectedIndex)).setSelect(false);
            selectedIndex = originalContactList.indexOf(mContactAdapter.getFilteredList().get(position));
            // A full refresh redraws both the old and the new selection states.
            mContactAdapter.notifyDataSetChanged();
            if (selectedContactsList != null && !selectedContactsList.isEmpty()) {
                Log.d("chadcontact", selectedContactsList.toString());
                // The label shows the shared_by string, a space, and the selected contact's name.
                mSharedWith.setText(UIUtils.getString(R.string.shared_by) + " " + selectedContactsList.get(0).getName());
            }
        } catch (Exception e) {
            Log.d("chadcontact", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }
    }
}
