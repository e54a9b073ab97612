/*
 * Callbacks for promotions: loading a promotion, listing coupon and giveaway promotions, and
 * validating a code. Each request has a success method and a failure method taking an error
 * message; validation success receives the code and a promotionValid string.
 */
package rider.mvp.view;

import java.util.List;

import rider.model.Promotion;

public interface PromoView extends BaseView {

    void onLoadingPromotionSucceeded();

    void onLoadingPromotionFailed(String errorMessage);

    void onPromotionCouponListAvailable(List<Promotion> promotions);

    void onGetPromotionCouponsFailed(String errorMessage);

    void onPromotionGiveawayAvailable(List<Promotion> promotions);

    void onGetPromotionGiveawayFailed(String errorMessage);

    void onValidPromoCodeSucceeded(String promoCode, String promotionValid);

    void onValidPromoCodeFailed(String errorMessage);
}
