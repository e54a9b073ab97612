/*
 * Lists facilities with a title, a price in dollars and a seat counter changed by the minus and
 * plus buttons. The buttons write the new amount straight into the Facility objects of the given
 * list and update the field text. getUpdatedFacilityList then hands back that same list, now
 * holding the edited amounts, for the caller to read after editing.
 */
package rider.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import au.com.shebah.rider.R

import java.text.DecimalFormat

import rider.model.Facility

class FacilityAdapter(private val items: List<Facility>,
                      val context: Context) : RecyclerView.Adapter<FacilityAdapter.FacilityHolder>() {
    class FacilityHolder(v: View) : RecyclerView.ViewHolder(v) {
        var facilityTitleTv = v.findViewById(R.id.facilityTitleTv) as TextView
        var divider = v.findViewById(R.id.divider) as ImageView
        var minusIb = v.findViewById(R.id.minusIb) as ImageButton
        var addIb = v.findViewById(R.id.addIb) as ImageButton
        var seatsEditEt = v.findViewById(R.id.seatsEditEt) as EditText
        var seatsCheckBox = v.findViewById(R.id.seatsCheckbox) as CheckBox

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacilityAdapter.FacilityHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.item_facility, parent, false)
        return FacilityHolder(view)

    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FacilityAdapter.FacilityHolder, position: Int) {
        var facility: Facility = items[position]
        // Price is stored in cents
        val facilityPriceValue: Double  =  facility.getPrice().toDouble() / 100
        // "0.00" always gives two decimals and a leading zero: 1250 cents becomes 12.5, shown as
        // "$12.50"; 50 cents becomes "0.50", shown as "$0.50".
        val priceValue = DecimalFormat("0.00").format(facilityPriceValue)
        val formatted = "$" + priceValue
        holder.facilityTitleTv.text = "${facility.getTitle()} ($formatted)"

        // Only the last row hides its divider. The else branch restores it on recycled rows.
        if (position == items.size-1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        // An amount of zero or less shows an empty field instead of "0".
        if(facility.getAmount() > 0){
            holder.seatsEditEt.setText(facility.getAmount().toString())
        }else{
            holder.seatsEditEt.text.clear()
        }

        // The listeners are set again on every bind, so a recycled holder always acts on the
        // facility at its current position. The counter stops at zero: amount 1 goes to 0 and
        // clears the field, and amount 0 stays 0.
        holder.minusIb.setOnClickListener {
            if(facility.getAmount() > 0) {
                facility.setAmount(facility.getAmount() - 1)
            }
            if(facility.getAmount() == 0){
                holder.seatsEditEt.text.clear()
            }else{
                holder.seatsEditEt.setText(facility.getAmount().toString())
            }
        }

        holder.addIb.setOnClickListener {
            // There is no upper limit, so amount 2 simply becomes 3.
            facility.setAmount(facility.getAmount() + 1)
            holder.seatsEditEt.setText(facility.getAmount().toString())
        }
    }

    /**
     * This returns the list passed to the constructor, with amounts changed only by the buttons.
     * Text typed into seatsEditEt is not read back here.
     */
    fun getUpdatedFacilityList(): List<Facility> {
        return items
    }

}
