package rider.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bookable facility (a child-seat type) with its price in cents and the amount the rider chose.
 */
public class Facility {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private int price;
    @SerializedName("amount")
    private int amount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
