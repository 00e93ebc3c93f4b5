/*
 * Holds a Gson-mapped country name and country code, with value equality over both nullable
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class LocationData {

    @SerializedName("country")
    var country: String? = null

    @SerializedName("countryCode")
    var countryCode: String? = null

    override fun equals(other: Any?) =
            this === other || (other is LocationData
                    && country == other.country
                    && countryCode == other.countryCode)

    override fun hashCode(): Int {
        // Uses the same two fields as equals, with null counted as 0, so equal objects hash alike;
        // with both fields null the result is 31 * 0 + 0 = 0.
        var result = country?.hashCode() ?: 0
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationData(name=$country, alpha2Code=$countryCode)"
    }
}
