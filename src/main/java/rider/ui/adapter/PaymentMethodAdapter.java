/*
 * Shows the rider's saved cards as a list and reports which card was tapped. Each row shows the
 * brand name and icon, a business or personal label, the last four digits, and a header whose
 * color and checkmark mark the last selected card. That selection is read from SessionUtils on
 * every bind, so a change there appears once rows are bound again, for example after updateCards.
 * Binding, the item count and clicks all read one card list, which may be null and then gives zero
 * rows.
 */
package rider.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.shebah.rider.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import rider.model.Card;
import rider.utils.CardUtils;
import rider.utils.SessionUtils;
import rider.utils.UIUtils;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodVH> {

    /**
     * Held by reference and not copied; null is treated as an empty list by getItemCount.
     */
    private List<Card> mCardList;
    private final OnPaymentMethodClickListener mOnPaymentMethodClickListener;

    class PaymentMethodVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ipm_rl_header)
        RelativeLayout headerRL;

        @BindView(R.id.ipm_tv_brackets_title)
        TextView bracketsTitleTV;

        @BindView(R.id.ipm_tv_title)
        TextView titleTV;

        @BindView(R.id.ipm_tv_from)
        TextView cardNumberTV;

        @BindView(R.id.ipm_iv_card_type)
        ImageView cardTypeIV;

        @BindView(R.id.ipm_iv_checkmark)
        ImageView checkmarkIV;

        public PaymentMethodVH(View itemView) {
            super(itemView);
            // Fills the annotated fields through the PaymentMethodVH binding, then makes the whole
            // row clickable.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnPaymentMethodClickListener != null) {
                // NO_POSITION is returned while the row is being removed or before layout has
                // caught up with a data change, and indexing the list with it would throw.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads the current list, so after updateCards a tap maps to the card now shown at
                // that position.
                Card selectedCard = mCardList.get(position);
                mOnPaymentMethodClickListener.onPaymentMethodClick(selectedCard);
            }
        }
    }

    public PaymentMethodAdapter(List<Card> cardList,
                                OnPaymentMethodClickListener onPaymentMethodClickListener) {
        mCardList = cardList;
        mOnPaymentMethodClickListener = onPaymentMethodClickListener;
    }

    @Override
    public PaymentMethodAdapter.PaymentMethodVH onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_method, parent,
                false);

        return new PaymentMethodVH(view);
    }

    @Override
    public void onBindViewHolder(PaymentMethodVH holder, int position) {
        Card card = mCardList.get(position);

        // Sets the card type, number and color.
        setCardTitle(holder, card);
        setFormattedCardNumber(holder, card);
        setCardHeaderSelection(holder, card);
    }

    @Override
    public int getItemCount() {
        return mCardList != null ? mCardList.size() : 0;
    }

    public void updateCards(List<Card> cardList) {
        mCardList = cardList;
        // Rebinds every row, which also recomputes which card gets the selected header.
        notifyDataSetChanged();
    }

    private void setFormattedCardNumber(@NonNull PaymentMethodVH holder, @NonNull Card card) {
        String last4 = card.getLast4();
        // The last four digits are passed as the argument of the card_number_formatter string
        // resource.
        String cardNumbers = UIUtils.getString(R.string.card_number_formatter, last4);
        holder.cardNumberTV.setText(cardNumbers);
    }

    private void setCardTitle(@NonNull PaymentMethodVH holder, @NonNull Card card) {
        boolean isCardCompany = card.isBusiness();
        String brand = card.getBrand();
        // The icon is chosen from the brand string, using the gray-background variant.
        int cardIcon = CardUtils.getCardTypeImage(brand, CardUtils.CardIconType.GRAY_BG);

        int isCompanyStringRes = isCardCompany
                ? R.string.card_type_business : R.string.card_type_personal;
        String isCompanyString = UIUtils.getString(isCompanyStringRes);
        // The business or personal label is wrapped by the text_in_brackets resource before it is
        // shown.
        String formattedBusinessString = UIUtils.getString(R.string.text_in_brackets,
                isCompanyString);

        holder.titleTV.setText(brand);
        holder.cardTypeIV.setImageResource(cardIcon);
        holder.bracketsTitleTV.setText(formattedBusinessString);
    }

    /**
     * Sets the header background color. If the card id matches the last selected card id the
     * color is the primary color and the checkmark is shown, otherwise it is gray.
     *
     * @param card    the card to be used to set the style.
     */
    private void setCardHeaderSelection(@NonNull PaymentMethodVH holder, @NonNull Card card) {
        // Resolved again for each row. With a non-empty list this returns one of its cards, and
        // only rows whose id equals that card's id get the highlight.
        Card lastSelectedCard = getLastUsedCard();
        boolean isLastSelected = false;

        if (lastSelectedCard != null) {
            isLastSelected = card.getId().equals(lastSelectedCard.getId());
        }

        int backColor = isLastSelected
                ? R.color.colorPrimary
                : R.color.app_lighter_gray;
        // The same int first holds the color resource id and then the resolved color value.
        backColor = UIUtils.getColor(backColor);

        int checkVisibility = isLastSelected
                ? View.VISIBLE : View.GONE;

        holder.headerRL.setBackgroundColor(backColor);
        holder.checkmarkIV.setVisibility(checkVisibility);
    }

    /**
     * Picks the card to show as selected: the card whose id equals the stored last selected id,
     * otherwise the first card. For cards A, B, C, a stored id of B gives B, while an empty stored
     * id or an unknown id gives A. A null or empty list gives null.
     */
    private Card getLastUsedCard() {
        if (mCardList != null && !mCardList.isEmpty()) {
            String lastSelectedCardId = SessionUtils.getLastSelectedCardId();

            if (TextUtils.isEmpty(lastSelectedCardId)) {
                return mCardList.get(0);
            }

            for (Card card : mCardList) {
                String cardId = card.getId();

                if (cardId.equals(lastSelectedCardId)) {
                    return card;
                }
            }

            return mCardList.get(0);
        }

        return null;
    }

    public interface OnPaymentMethodClickListener {
        void onPaymentMethodClick(Card card);
    }
}
