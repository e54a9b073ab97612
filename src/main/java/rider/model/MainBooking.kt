/*
 * Pairs a booking id with a nested Rider and moves both through a Parcel. The Rider is written
 * with writeParcelable and read back using its own class loader.
 */
package rider.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MainBooking(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("rider") val rider: Rider?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(Rider::class.java.classLoader)
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(rider, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MainBooking> {
        override fun createFromParcel(parcel: Parcel) = MainBooking(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MainBooking>(size)
    }
}
