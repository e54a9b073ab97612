/*
 * Request body for adding a card: Gson writes the card token under "card_token" and the business
 * flag under "is_business".
 */
package rider.model.request;

import com.google.gson.annotations.SerializedName;

public class AddCardRequest {

    @SerializedName("card_token")
    private String cardToken;

    /**
     * A primitive, so it is always sent, as false unless set.
     */
    @SerializedName("is_business")
    private boolean isBusiness;

    public AddCardRequest(String cardToken, boolean isBusiness) {
        this.cardToken = cardToken;
        this.isBusiness = isBusiness;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }
}
