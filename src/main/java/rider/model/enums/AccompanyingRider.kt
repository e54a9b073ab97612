/*
 * Ties accompanying-adult options to the integer codes 0 to 3, and valueOf(Int) returns null for
 * any other code.
 */
package rider.model.enums

enum class AccompanyingRider(val value:Int) {
    FEMALEADULT(0),
    MALEADULT(1),
    FEMALEANDMALEADULT(2),
    NOADULT(3);

    companion object {
        fun valueOf(value: Int): AccompanyingRider? =
                AccompanyingRider.values().find { it.value == value }
    }
}
