/*
 * Bundles a list of facilities with an integer count of unaccompanied riders; both fields stay
 * mutable.
 */
package rider.model.data_holder

import rider.model.Facility

data class ChildSeatsHolder(

        var facilityList: List<Facility>,
        var unaccompanyRider: Int
)
