/*
 * Mutable holder with optional facilities and metadata, both null by default; accompanyingRider
 * defaults to 4.
 */
package rider.model.data_holder

import rider.model.ExtraInfo
import rider.model.Facility

data class FacilityDataHolder(
        var facilities: List<Facility>? = null,
        var metaData: ExtraInfo? = null,
        var accompanyingRider: Int = 4
)
