/*
 * Displays contacts in a RecyclerView, each row showing a name and a selected or unselected icon,
 * and filters them by a case-insensitive substring of the name. The adapter holds two list
 * references: contactsList is what is shown, and originalList is the list given to the
 * constructor, which the filter searches. An empty constraint shows originalList again. Row clicks
 * go from the generated binding to ContactHolder.viewOnClicked, which hands the adapter position
 * to OnPositionClickListener. getFilteredList returns whichever list is currently shown.
 */
package rider.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rider.model.Contact;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> implements Filterable {

    private final Context context;
    private final OnPositionClickListener onPositionClickListener;
    /**
     * publishResults replaces this after every filter pass, so it refers either to originalList
     * itself or to a new filtered ArrayList.
     */
    private List<Contact> contactsList;
    /**
     * The filter source. It starts as the same object as contactsList and is not reassigned after
     * construction.
     */
    private final List<Contact> originalList;

    public ContactsAdapter(Context context, List<Contact> contactsList, OnPositionClickListener onPositionClickListener) {
        this.context = context;
        this.contactsList = contactsList;
        this.onPositionClickListener = onPositionClickListener;
        originalList = contactsList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Contact> result;

                // An empty constraint returns originalList itself, so after the search is cleared
                // the shown list and the source are once more the same object.
                if (constraint.length() == 0) {
                    result = originalList;
                } else {
                    // The constraint is lowercased here and each name is lowercased in
                    // getFilteredResults, which makes the match case-insensitive. For example,
                    // "AN" matches both "Anna" and "Joanne".
                    result = getFilteredResults(constraint.toString().toLowerCase());
                }

                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering only ever stores a List<Contact>. A full
                // refresh is needed because any number of rows may have changed.
                contactsList = (List<Contact>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Scans originalList in order and keeps each contact whose lowercased name contains the
     * constraint. The constraint must already be lowercase. If nothing matches, the result is an
     * empty list.
     */
    protected List<Contact> getFilteredResults(String constraint) {
        List<Contact> results = new ArrayList<>();

        for (Contact item : originalList) {
            if (item.getName().toLowerCase().contains(constraint)) {
                results.add(item);
            }
        }

        return results;
    }

    public List<Contact> getFilteredList() {
        return contactsList;
    }

    /**
     * A null list is ignored. A list that is already the shown list is not appended twice; its
     * contents may have been changed in place, so a full refresh is announced instead of an insert.
     */
    public void addContactList(List<Contact> contacts) {
        if (contacts == null) {
            return;
        }

        // Read before the list changes, so the insert notice starts at the old end. For example, 3
        // shown rows plus 2 new contacts announce positions 3 and 4.
        int positionStart = getItemCount();

        if (contactsList == null) {
            contactsList = contacts;
        } else if (contactsList != contacts) {
            // originalList is extended only when it is a separate object from both lists.
            // Otherwise the addAll below, or the given list itself, already puts the new contacts
            // in it, and they would appear twice.
            if (originalList != null && originalList != contactsList && originalList != contacts) {
                originalList.addAll(contacts);
            }
            contactsList.addAll(contacts);
        } else {
            notifyDataSetChanged();
            return;
        }

        // When contactsList was null, the given list becomes the shown list and all of its items
        // are announced from position 0.
        notifyItemRangeInserted(positionStart, contacts.size());
    }

    public void clearContact() {
        if (contactsList == null) {
            return;
        }
        // The list is cleared in place. While no filter is active, contactsList is originalList,
        // so the filter source is emptied too.
        contactsList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_contact, parent, false);

        return new ContactHolder(view, onPositionClickListener);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        // Positions index the shown list, so an active filter changes which contact each position
        // refers to.
        Contact contact = contactsList.get(position);
        holder.nameTv.setText(contact .getName());
        // Both branches set an image, so a recycled holder never keeps the icon of the row it
        // showed before.
        if (contact.getSelect()){
            holder.selectRb.setImageDrawable(context.getResources().getDrawable(R.drawable.select));
        }else {
            holder.selectRb.setImageDrawable(context.getResources().getDrawable(R.drawable.unselect));
        }
    }


    @Override
    public int getItemCount() {
        if (contactsList != null) {
            return contactsList.size();
        }
        return 0;
    }

    /**
     * Receives an adapter position. That position refers to the shown list, which getFilteredList
     * returns.
     */
    public interface OnPositionClickListener {
        void OnPositionClickListener(int position);
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_contact_name_tv)
        TextView nameTv;
        @BindView(R.id.item_contact_check_rb)
        ImageView selectRb;
        @BindView(R.id.item_contact_ll)
        LinearLayout mContactLl;

        /**
         * Held weakly, so the holder does not keep the listener alive. If the listener has been
         * collected, get() returns null and the call below ends in the catch.
         */
        private final WeakReference<OnPositionClickListener> listenerRef;

        public ContactHolder(View itemView, OnPositionClickListener listener) {
            super(itemView);
            // Creates the generated ContactsAdapter$ContactHolder_ViewBinding, which fills the
            // three fields and attaches the row click to viewOnClicked.
            ButterKnife.bind(this, itemView);
            listenerRef = new WeakReference<>(listener);
        }

        @OnClick(R.id.item_contact_ll)
        void viewOnClicked() {
            try {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // bound to an item, and that value is passed on unchanged.
                listenerRef.get().OnPositionClickListener(getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
