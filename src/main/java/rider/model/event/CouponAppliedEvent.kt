/*
 * Empty event, where the arrival of an instance is the only information.
 */
package rider.model.event

class CouponAppliedEvent()
