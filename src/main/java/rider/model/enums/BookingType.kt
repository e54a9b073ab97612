/*
 * Ties booking types to the codes 0 to 2, and valueOf(Int) returns null for any other code.
 */
package rider.model.enums

enum class BookingType(val value:Int){
    STANDARD(0),
    XL(1),
    DROP(2);

    companion object {
        fun valueOf(value: Int): BookingType? =
                BookingType.values().find { it.value == value }
    }
}
