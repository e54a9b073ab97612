/*
 * Shows one RecyclerView row per BookingExtraInfo, each with its name as the title and its value
 * beside it. Every row uses the list_facility_and_extrainfo layout. The isAdvanced flag, fixed at
 * construction, picks gray or the default text color for all rows alike.
 */
package rider.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import au.com.shebah.rider.R

import java.util.ArrayList

import rider.model.BookingExtraInfo
import rider.utils.UIUtils

class BookingExtraInfoAdapter(private val items : ArrayList<BookingExtraInfo>, val context: Context, val isAdvanced: Boolean):
        RecyclerView.Adapter<BookingExtraInfoAdapter.BookingExtraInfoHolder>(){

    class BookingExtraInfoHolder(v: View) : RecyclerView.ViewHolder(v){
        var title: TextView = v.findViewById(R.id.title)
        var value: TextView = v.findViewById(R.id.value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingExtraInfoHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.list_facility_and_extrainfo, parent, false)
        return BookingExtraInfoHolder(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BookingExtraInfoHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        // Boolean values show only the title
        holder.value.text = if(listOf("true", "false").contains(item.value)) "" else item.value

        // Both branches set the color on every bind, so a recycled row never keeps a color from
        // its earlier item.
        if(isAdvanced){
            holder.title.setTextColor(UIUtils.getColor(R.color.app_gray))
            holder.value.setTextColor(UIUtils.getColor(R.color.app_gray))
        } else {
            holder.title.setTextColor(UIUtils.getColor(R.color.new_text_color))
            holder.value.setTextColor(UIUtils.getColor(R.color.new_text_color))
        }
    }

}
