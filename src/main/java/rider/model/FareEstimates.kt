/*
 * Carries one fare estimate entry that Gson decodes from JSON by the serialized names, and lets it
 * travel in an Android Parcel. The Kotlin property size maps to the "carSize" key. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR hands that
 * constructor to the framework.
 */
package rider.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FareEstimates(
    @SerializedName("tab") val tab: Int,
    @SerializedName("carSize") val size: Int,
    @SerializedName("title") val title: String? = "",
    @SerializedName("isDelivery") val isDelivery: Boolean,
    @SerializedName("fareEstimate") val estimate: Int,
    @SerializedName("promotionApplied") val promotionApplied: String? = "",
    @SerializedName("originalAmount") val originalAmount: Int
) : Parcelable {
    /**
     * Read order must mirror writeToParcel, because swapping any two reads shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tab)
        parcel.writeInt(size)
        parcel.writeString(title)
        // The boolean is stored as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        parcel.writeByte(if (isDelivery) 1 else 0)
        parcel.writeInt(estimate)
        parcel.writeString(promotionApplied)
        parcel.writeInt(originalAmount);
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FareEstimates> {
        override fun createFromParcel(parcel: Parcel) = FareEstimates(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FareEstimates>(size)
    }
}
