/*
 * Wraps a single promotion code, sent under the JSON key "promotion", and parcels it as one
 * nullable string.
 */
package rider.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ValidPromoRequest(
    @SerializedName("promotion") var promoCode: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoCode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ValidPromoRequest> {
        override fun createFromParcel(parcel: Parcel) = ValidPromoRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ValidPromoRequest>(size)
    }
}
