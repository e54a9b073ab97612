package rider.model;

import androidx.annotation.DrawableRes;

/**
 * One row of the trip-details fee list: an icon, a name and a formatted amount.
 */
public class TripFee {

    @DrawableRes
    private final int icon;
    private final String name;
    private final String amount;

    public TripFee(@DrawableRes int icon, String name, String amount) {
        this.icon = icon;
        this.name = name;
        this.amount = amount;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
