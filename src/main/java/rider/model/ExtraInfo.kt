package rider.model

import com.google.gson.annotations.SerializedName

/**
 * Booking extras sent as PlaceBookingRequest "metadata": pets, wheelchair, the unaccompanied
 * minor's name and contact number, and the accompanying-rider code (4 means none set).
 */
class ExtraInfo {
    @SerializedName("hasPet")
    var hasPet: Boolean = false

    @SerializedName("hasWheelChair")
    var hasWheelChair: Boolean = false

    @SerializedName("unaccompanyRiderName")
    var unaccompanyRiderName: String = ""

    @SerializedName("contactNo")
    var contactNo: String = ""

    @SerializedName("accompanyingRider")
    var accompanyingRider: Int = 4

    override fun toString(): String =
        "ExtraInfo(hasPet=$hasPet, hasWheelChair=$hasWheelChair, " +
            "unaccompanyRiderName=$unaccompanyRiderName, contactNo=$contactNo, " +
            "accompanyingRider=$accompanyingRider)"
}
