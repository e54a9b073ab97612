/*
 * Manages promotions for the promo screen from two sources: promotions read back through
 * PromoUtils, and coupon-code checks against the Repository. Calls must run in order:
 * getAvailablePromotion fills the list, getAvailableGiveawayAndCoupon splits it by type into
 * giveaways and coupons, and only after that do showAvailableGiveaway and showAvailableCoupon have
 * anything to show. Called earlier, they report the empty-list messages. Coupon validation results
 * come back on the main thread.
 */
package rider.mvp.presenter;

import android.util.Log;

import au.com.shebah.rider.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rider.model.Promotion;
import rider.model.ValidPromoResponse;
import rider.mvp.view.PromoView;
import rider.persistence.Repository;
import rider.sync.ShebahError;
import rider.utils.PromoUtils;
import rider.utils.ShebahSubscriber;
import rider.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;

public class PromoPresenter implements BasePresenter<PromoView> {
    private PromoView mView;
    private final Repository mRepository;
    private List<Promotion> promotionAvailableList;
    private List<Promotion> giveawayList;
    private List<Promotion> couponList;


    @Inject
    PromoPresenter(Repository mRepository) {
        this.mRepository = mRepository;
    }

    @Override
    public void setView(PromoView view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }

    /**
     * Any exception while reading goes to onLoadingPromotionFailed. With no view attached, the
     * success call on mView throws into the same catch, which then only prints the stack trace.
     */
    public void getAvailablePromotion() {
        try {
            promotionAvailableList = PromoUtils.getPromotions();
            mView.onLoadingPromotionSucceeded();
            Log.d("ProfileFragment", "getAvailablePromotion: " + String.valueOf(promotionAvailableList));
        } catch (Exception e) {
            if (mView != null) {
                mView.onLoadingPromotionFailed(e.getMessage());
            }else {
                e.printStackTrace();
            }
        }
    }

    public void getAvailableGiveawayAndCoupon() {

        // With a null or empty source list, both lists keep their previous contents, or stay null
        // before the first split. Types are trimmed and compared ignoring case, so " giveaway "
        // counts as a giveaway; any type other than GIVEAWAY or DISCOUNT lands in neither list.
        if (promotionAvailableList!=null && !promotionAvailableList.isEmpty()){
            giveawayList = new ArrayList<>();
            couponList = new ArrayList<>();
            for ( Promotion p: promotionAvailableList) {
                if (p.getType().trim().equalsIgnoreCase("GIVEAWAY")){
                    giveawayList.add(p);
                }
                if (p.getType().trim().equalsIgnoreCase("DISCOUNT")){
                    couponList.add(p);
                }
            }
        }
    }

    public void showAvailableGiveaway() {

        if (mView==null){
            return;
        }

        // A null list, meaning the split never ran, and an empty list both show the giveaway_empty
        // text through the failure callback.
        if (giveawayList==null || giveawayList.isEmpty()){
            mView.onGetPromotionGiveawayFailed(UIUtils.getString(R.string.giveaway_empty));
        }else {
            mView.onPromotionGiveawayAvailable(giveawayList);
        }

    }

    public void showAvailableCoupon() {

        if (mView==null){
            return;
        }

        // Same rule as for giveaways: a null or empty coupon list shows the coupon_empty text
        // instead of the list.
        if (couponList==null || couponList.isEmpty()){
            mView.onGetPromotionCouponsFailed(UIUtils.getString(R.string.coupon_empty));
        }else {
            mView.onPromotionCouponListAvailable(couponList);
        }

    }

    /**
     * On success the view receives both the promo code and the applied text from the server's
     * answer; a null response is ignored, and an error's message goes to onValidPromoCodeFailed.
     */
    public void checkIsValidPromoCode(String code) {
        mRepository.isCouponValid(code).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShebahSubscriber<ValidPromoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ShebahError pError) {
                        Log.e("promovalid", pError.getMessage());
                        if (mView != null){
                            mView.onValidPromoCodeFailed(pError.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ValidPromoResponse pValidPromoResponse) {

                        if (mView != null && pValidPromoResponse != null){
                            Log.e("promovalid", pValidPromoResponse.getPromoApplied());
                            mView.onValidPromoCodeSucceeded(pValidPromoResponse.getPromoCode(),
                                    pValidPromoResponse.getPromoApplied());
                        }
                    }
                });
    }
}
