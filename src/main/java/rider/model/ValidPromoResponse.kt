/*
 * Holds a promotion check result: the "promotionValid" value, kept as a string rather than a
 * boolean, and the promotion code. Both are parcelled as two strings in declaration order.
 */
package rider.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ValidPromoResponse(
    @SerializedName("promotionValid") var promoApplied: String?,
    @SerializedName("promotion") var promoCode: String?
) : Parcelable {
    /**
     * The first read fills promoApplied and the second fills promoCode, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoApplied)
        parcel.writeString(promoCode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ValidPromoResponse> {
        override fun createFromParcel(parcel: Parcel) = ValidPromoResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ValidPromoResponse>(size)
    }
}
