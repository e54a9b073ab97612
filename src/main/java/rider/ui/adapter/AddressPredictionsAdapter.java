/*
 * Shows place autocomplete predictions as rows of primary and secondary text, and passes a tapped
 * prediction to the listener. The list starts null and is replaced wholesale by updateList, while
 * getItemCount treats null as empty. Each holder installs its click handler when it is created and
 * reads the adapter position at tap time.
 */
package rider.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public class AddressPredictionsAdapter extends RecyclerView.Adapter<AddressPredictionsAdapter.PredictionItemViewHolder> {

	private final AddressPredictionsListener mListener;
	private List<AutocompletePrediction> mPredictionList;

	public AddressPredictionsAdapter(AddressPredictionsListener listener) {
		mListener = listener;
	}

	@Override
	public PredictionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PredictionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_prediction_item, parent, false));
	}

	@Override
	public void onBindViewHolder(PredictionItemViewHolder holder, int position) {
		final AutocompletePrediction prediction = mPredictionList.get(position);
		// Passing null applies no character style spans to the matched parts of the text.
		holder.mApiTV.setText(prediction.getPrimaryText(null));
		holder.mAddressTV.setText(prediction.getSecondaryText(null));
	}

	@Override
	public int getItemCount() {
		return mPredictionList == null ? 0 : mPredictionList.size();
	}

	public void updateList(List<AutocompletePrediction> predictionList) {
		// Only the reference changes; no change notice is sent from here.
		mPredictionList = predictionList;
	}

	public AutocompletePrediction getItem(int adapterPosition) {
		// No bounds or null check here, so the position must be valid for the current list.
		return mPredictionList.get(adapterPosition);
	}

	class PredictionItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.api_title_tv)
		TextView mApiTV;

		@BindView(R.id.api_address_tv)
		TextView mAddressTV;

		public PredictionItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(view -> {
				final int selectedItemPosition = getAdapterPosition();
				// NO_POSITION comes back when the row is being removed or the data changed since
				// the last layout, so such taps are dropped.
				if (mListener != null && selectedItemPosition != RecyclerView.NO_POSITION && getItemCount() > 0) {
					mListener.onItemSelected(mPredictionList.get(selectedItemPosition));
				}
			});
		}
	}

	public interface AddressPredictionsListener {

		void onItemSelected(AutocompletePrediction item);
	}
}
