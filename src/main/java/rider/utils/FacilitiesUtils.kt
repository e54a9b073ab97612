/*
 * Stores three booking-option holders (child seats, unaccompanied rider and extra info) as Gson
 * JSON strings in one private SharedPreferences file, each under its own key, and reads them back
 * or blanks them. The save functions write with commit(), while the clean functions write an empty
 * string with apply(), which the getters then turn back into null. Separately, it merges booking
 * facilities and metadata into one BookingExtraInfo display list, and can strip the
 * accompanied-rider entries from such a list in place.
 */
package rider.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import au.com.shebah.rider.R

import com.google.gson.Gson

import rider.model.BookingExtraInfo
import rider.model.BookingMetaData
import rider.model.FacilityResponse
import rider.model.data_holder.ChildSeatsHolder
import rider.model.data_holder.ExtraInfoHolder
import rider.model.data_holder.UnaccompanyRiderHolder

object FacilitiesUtils {

    /**
     * Name of the preferences file. Every key below lives in it, so all holders share one file but
     * never overwrite each other.
     */
    private const val FACILITIES_PREFERENCES = "user_facilities_preferences"
    private const val USER_CHILD_SEATS_HOLDER = "user_child_seats_holder"
    private const val USER_UNACCOMPANY_HOLDER = "user_unaccompany_holder"
    private const val USER_EXTRA_HOLDER = "user_extra_holder"

    /**
     * Opens the file through the application context on each call, so it needs no Context argument
     * but depends on ShebahApp having an instance.
     */
    private fun getFacilitiesPreferences(): SharedPreferences {
        return ShebahApp.getInstance().getApplicationContext().getSharedPreferences(
            FACILITIES_PREFERENCES,
            Context.MODE_PRIVATE
        )

    }

    /** Child seat holder **/
    fun saveChildSeatsToSP(chileSeatHolder: ChildSeatsHolder?) {
        // A null holder writes nothing, so whatever was saved before stays in place.
        if (chileSeatHolder != null) {
            val jsonChildSeat: String = Gson().toJson(chileSeatHolder)
            getFacilitiesPreferences().edit().putString(USER_CHILD_SEATS_HOLDER, jsonChildSeat).commit()
        }

    }

    /**
     * Missing keys default to "", and Gson returns null for empty input, so this yields null both
     * before any save and after cleanChildSeat. The other two getters behave the same way.
     */
    fun getChildSeatsFromSP(): ChildSeatsHolder? {
        return Gson().fromJson(
            getFacilitiesPreferences().getString(
                USER_CHILD_SEATS_HOLDER,
                ""
            ), ChildSeatsHolder::class.java
        )
    }

    /** Unaccompany holder **/
    fun saveUnaccomanyToSP(unaccomanyRiderHolder: UnaccompanyRiderHolder?) {
        if (unaccomanyRiderHolder != null) {
            val jsonUnaccomanyHolder: String = Gson().toJson(unaccomanyRiderHolder)
            getFacilitiesPreferences().edit().putString(USER_UNACCOMPANY_HOLDER, jsonUnaccomanyHolder).commit()
        }

    }

    fun getUnaccompanyFromSP(): UnaccompanyRiderHolder? {
        return Gson().fromJson(
            getFacilitiesPreferences().getString(
                USER_UNACCOMPANY_HOLDER,
                ""
            ), UnaccompanyRiderHolder::class.java
        )
    }

    /** Extra Info holder **/
    fun saveExtraToSP(extraInfoHolder: ExtraInfoHolder?) {
        if (extraInfoHolder != null) {
            val jsonExtraInfoHolder: String = Gson().toJson(extraInfoHolder)
            getFacilitiesPreferences().edit().putString(USER_EXTRA_HOLDER, jsonExtraInfoHolder).commit()
        }
    }

    fun getExtraFromSP(): ExtraInfoHolder? {
        return Gson().fromJson(
            getFacilitiesPreferences().getString(
                USER_EXTRA_HOLDER,
                ""
            ), ExtraInfoHolder::class.java
        )
    }

    /**
     * Stores an empty string rather than removing the key, which the matching getter reads back as
     * null.
     */
    fun cleanChildSeat() {
        getFacilitiesPreferences().edit().putString(USER_CHILD_SEATS_HOLDER, "").apply()
    }

    fun cleanUnaccompany() {
        getFacilitiesPreferences().edit().putString(USER_UNACCOMPANY_HOLDER, "").apply()
    }

    fun cleanExtra() {
        getFacilitiesPreferences().edit().putString(USER_EXTRA_HOLDER, "").apply()
    }

    /**
     * Add facilities and metadata from booking details where in metadata info they add unaccompanied holder, extraInfo holders
     * **/
    fun convertFacilitiesAndMetadataAsOneList(
        facilities: ArrayList<FacilityResponse>?,
        metadata: ArrayList<BookingMetaData>?
    ): ArrayList<BookingExtraInfo> {
        // Facility entries are added first and metadata entries after them, so the result keeps
        // that order.
        val facilitiesInfo = ArrayList<BookingExtraInfo>()

        /** facilities **/
        try {
            // Facilities with a null name are skipped. The value shown is the seat count turned
            // into text.
            facilities?.forEach {
                it.name?.let { nonNullName ->
                    // add facility into object bookingExtraInfo
                    facilitiesInfo.add(
                        BookingExtraInfo(
                            name = nonNullName,
                            value = it.seats.toString()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // If an exception occurs, entries added so far are kept and the metadata part still
            // runs.
            Log.e("chaderror", e.message.toString())
        }


        /** unaccompanied and extra info and others **/
        if (metadata != null) {
            var bookingMetaDataForAdd = BookingExtraInfo()

            try {
                if (metadata.isNotEmpty()) {
                    metadata.forEach {
                        // Null entries and entries with null titles are skipped. The title is
                        // trimmed before it is compared.
                        it?.title?.let { nonNullTitle ->
                            if (nonNullTitle.trim() == "Unaccompanied Rider") {
                                // convert from 0, 1, 2, and 3 to understandable words
                                var unaccompaniedValue = when (it.value) {
                                    "0" -> UIUtils.getString(R.string.female_only)
                                    "1" -> UIUtils.getString(R.string.male_only)
                                    "2" -> UIUtils.getString(R.string.female_and_male)
                                    "3" -> UIUtils.getString(R.string.none_of_the_above)
                                    else -> ""

                                }


                                // Only codes "0" to "3" give an entry, with the label as its name
                                // and an empty value. For example, "2" adds the female-and-male
                                // label, while "4" adds nothing.
                                if (unaccompaniedValue.isNotEmpty()) {
                                    facilitiesInfo.add(
                                        BookingExtraInfo(
                                            name = unaccompaniedValue,
                                            value = "",
                                        )
                                    )
                                }

                            } else {
                                // Other metadata is kept only if its value is non-empty and its
                                // trimmed value is not "false". For example, a value of "true" is
                                // kept and " false " is dropped.
                                if (!it.value.isNullOrEmpty()) {
                                    if (it.value?.trim() ?: "" != "false") {
                                        facilitiesInfo.add(
                                            BookingExtraInfo(
                                                name = nonNullTitle,
                                                value = it.value,
                                            )
                                        )
                                    }
                                }


                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception stops the remaining metadata but keeps every entry added before it.
                Log.e("chaderror", e.message.toString())
            }
        }

        return facilitiesInfo

    }

    /**
     * Works on the caller's own list: matching entries are removed from it, and the same list
     * object is returned.
     */
    fun removeAccompaniedRiderInfo(facilities: ArrayList<BookingExtraInfo>): ArrayList<BookingExtraInfo>? {
        val mainFacilitiesList = facilities

        /*
         check if have accompanied info already in list
         and remove it for can be returned another facilities info
        */
        val accompaniedInfoList = ArrayList<BookingExtraInfo>()
        // Entries are matched by trimmed name against three fixed labels and collected first, so
        // the list is not changed while it is being iterated.
        mainFacilitiesList.forEach { bookingExtraInfo ->

            if (bookingExtraInfo.name?.trim() == "Unaccompanied Rider Name" ||
                bookingExtraInfo.name?.trim() == "Contact Number" ||
                bookingExtraInfo.name?.trim() == "Minor Name"
            ) {
                accompaniedInfoList.add(bookingExtraInfo)
            }

        }
        // When no entry matches, the input is returned untouched.
        return if (accompaniedInfoList.isEmpty()) {
            mainFacilitiesList
        } else {
            val isRemoved = mainFacilitiesList.removeAll(accompaniedInfoList)
            if (isRemoved) {
                mainFacilitiesList
            } else {
                // Null is returned only when removeAll reports that nothing was removed, even
                // though matches were found.
                null
            }
        }

    }

}
