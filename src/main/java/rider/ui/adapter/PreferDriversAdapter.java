/*
 * Lists preferred drivers, one row each, with driver and car photos, a shortened name, the rating,
 * the car model and the plate. A tap on a row's details panel is passed to a listener. The list
 * starts null, which gives zero rows, and is filled by addDrivers. unRegisterListener drops the
 * listener, so later taps do nothing.
 */
package rider.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import rider.model.PreferredDriver;
import rider.utils.ImageLoadingUtils;

public class PreferDriversAdapter extends RecyclerView.Adapter<PreferDriversAdapter.ViewHolder> {

    private List<PreferredDriver> driverList;
    /**
     * Not final because unRegisterListener sets it to null; each click handler checks it again at
     * tap time.
     */
    private OnPreferDriverClickListener mListener;

    public PreferDriversAdapter(OnPreferDriverClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(
                R.layout.list_item_driver_schedule_booking, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PreferredDriver driver = driverList.get(position);
        Log.d("preferDriver", "onBindViewHolder: "+driver);
        // A null entry returns before any of the row's views are touched.
        if (driver == null)
            return;

        ImageLoadingUtils.loadProfilePictureById(holder.driverPicCIM, driver.getDriverPhoto());
        ImageLoadingUtils.loadProfilePictureById(holder.carPicCIM, driver.getCarPhoto());


        // Shows the first name plus the last-name initial: "Sam" and "Lee" give "Sam L.", and an
        // empty last name gives "Sam " with a trailing space.
        holder.driverNameTV.setText(String.format("%s %s", driver.getFirstName(),
                driver.getLastName().isEmpty()?"":driver.getLastName().charAt(0) + ".")
        );

        // The pattern #.0 keeps one decimal place and drops a leading zero, so 4.75 shows as "4.8"
        // and 0.5 shows as ".5".
        holder.driverRateTV.setText(new DecimalFormat("#.0").format(driver.getRating()));

        String carMode = "";
        // No make shows N/A. A make with a model shows the model. A make with a null or empty
        // model leaves the text empty.
        if (driver.getCarmake()!=null&&!driver.getCarmake().isEmpty()) {
            if (driver.getCarmode()!=null&& !driver.getCarmode().isEmpty()){
                carMode = driver.getCarmode();
            }
        }else {
            carMode = "N/A";
        }

        holder.carModeTV.setText(carMode);

        // A plate is shown in parentheses, for example "(ABC123)"; a null or empty plate shows
        // N/A.
        String carNumber = "N/A";
        if (driver.getPlateNumber()!=null&&!driver.getPlateNumber().isEmpty()){
            carNumber = "("+driver.getPlateNumber()+")";
        }

        holder.carNumTV.setText(carNumber);

        // The listener field is read when the tap happens, so unregistering also silences rows
        // that are already bound.
        holder.mPanel.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onPreferDriverClicked(driver);
        });
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (driverList != null)
            size = driverList.size();
        Log.d("preferDriver", "getItemCount: "+size);
        return size;
    }

    /**
     * Replaces the shown drivers and binds every row again. drivers must be non-null.
     */
    public void addDrivers(final List<PreferredDriver> drivers) {
        // The first call keeps the passed list itself. Later calls clear and refill that same list
        // object with the items of drivers.
        if (driverList == null) {
            driverList = drivers;
        } else {
            driverList.clear();
            driverList.addAll(drivers);
        }
        Log.d("preferDriver", "addDrivers: "+drivers.toString());
        notifyDataSetChanged();
    }

    public void unRegisterListener() {
        if (mListener != null) {
            mListener = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lldsb_car_pic_iv)
        CircleImageView carPicCIM;

        @BindView(R.id.lldsb_driver_pic_iv)
        CircleImageView driverPicCIM;

        @BindView(R.id.lldsb_tv_name)
        TextView driverNameTV;

        @BindView(R.id.lldsb_rating_tv)
        TextView driverRateTV;

        @BindView(R.id.lldsb_car_mode_tv)
        TextView carModeTV;

        @BindView(R.id.lldsb_car_number_tv)
        TextView carNumTV;

        @BindView(R.id.lldsb_details_container_ll)
        LinearLayout mPanel;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnPreferDriverClickListener {
        void onPreferDriverClicked(final PreferredDriver driver);
    }
}
