/*
 * Holds a child's name and a contact number, and either may be null.
 */
package rider.model.data_holder

data class UnaccompanyRiderHolder(
        var childName: String?,
        var contactNo: String?
)
