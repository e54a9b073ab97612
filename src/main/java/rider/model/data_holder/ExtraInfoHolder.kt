/*
 * Carries two mutable flags: one for a wheelchair and one for pets.
 */
package rider.model.data_holder

data class ExtraInfoHolder(var hasWheelChair: Boolean, var hasPets: Boolean)
