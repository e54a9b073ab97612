/*
 * Holds gift card values that Gson decodes by the serialized names, and passes them through an
 * Android Parcel. writeToParcel writes two ints, four strings and a final int in sequence. The
 * Parcel constructor reads them back in that same sequence, and CREATOR exposes that constructor
 * to the framework.
 */
package rider.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GiftCard(
    @SerializedName("giftCardAmount") val giftCardAmount: Int,
    @SerializedName("giftCardOriginalValue") val giftCardOriginalValue: Int,
    @SerializedName("status") val status: String? = "",
    @SerializedName("expiryDate") val expiryDate: String? = "",
    @SerializedName("activeDate") val activeDate: String? = "",
    @SerializedName("createdDate") val createdDate: String? = "",
    @SerializedName("giftCardCode") val giftCardCode: Int
) : Parcelable {
    /**
     * Each of the four string reads may return null, which the nullable String? fields accept; the
     * "" defaults apply only when callers omit those arguments.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftCardAmount)
        parcel.writeInt(giftCardOriginalValue)
        parcel.writeString(status)
        parcel.writeString(expiryDate)
        parcel.writeString(activeDate)
        parcel.writeString(createdDate)
        parcel.writeInt(giftCardCode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GiftCard> {
        override fun createFromParcel(parcel: Parcel) = GiftCard(parcel)
        override fun newArray(size: Int) = arrayOfNulls<GiftCard>(size)
    }
}
