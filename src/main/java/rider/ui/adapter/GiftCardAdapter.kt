/*
 * Shows one card per gift card with its remaining credit and passes a tapped card to the listener
 * given at construction. updateGiftCards swaps in a new list and redraws every row. Amounts are
 * held in cents and turned into a dollar string through the dollar_format resource.
 */
package rider.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import au.com.shebah.rider.R

import rider.model.GiftCard
import rider.utils.UIUtils

class GiftCardAdapter(private var items: List<GiftCard>, val context: Context, val mListener: OnGiftCardClickListener)
    : RecyclerView.Adapter<GiftCardAdapter.GiftCardHolder>() {

    interface OnGiftCardClickListener {
        fun onGiftCardCardClicked(giftCard: GiftCard)
    }

    class GiftCardHolder(v: View) : RecyclerView.ViewHolder(v){

        var cardRemain: TextView = v.findViewById(R.id.cardRemain)
        var giftCardPanel: CardView = v.findViewById(R.id.giftCardPanel)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCardHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_gift_card, parent, false)
        return GiftCardHolder(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: GiftCardHolder, position: Int) {
        val giftCard = items[position]
        giftCard?.let {
            // The row text is the remaining_credit label, a space, and then the converted amount.
            holder.cardRemain.text = "${UIUtils.getString(R.string.remaining_credit)} ${convertThePrice(it.giftCardAmount)}"
            holder.giftCardPanel.setOnClickListener { _ ->
                mListener.onGiftCardCardClicked(it)
            }
        }
    }

    /**
     * A negative amount, or a format call that throws, leaves the result as "N/A". Otherwise cents
     * are divided by 100, so 2550 becomes 25.5 and is passed to dollar_format.
     */
    private fun convertThePrice(price: Int): String {
        var actualPrice = "N/A"
        if (price >= 0) {
            try {
                val priceFormat = UIUtils.getString(R.string.dollar_format)
                // Price is stored in cents
                actualPrice = String.format(priceFormat, price / 100F)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return actualPrice
    }

    fun updateGiftCards(giftCardList: List<GiftCard>) {
        items = giftCardList
        // The whole data set is reported as changed, because no per-item differences between the
        // old and new lists are worked out.
        notifyDataSetChanged()
    }
}
