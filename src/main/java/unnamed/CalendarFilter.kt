/*
 * Holds calendar filter settings: countries, currencies and a minimum volatility, with Gson names
 * equal to the property names and empty or zero defaults.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CalendarFilter(
	@SerializedName("countries")
	val countries: List<String> = emptyList(),
	@SerializedName("currencies")
	val currencies: List<String> = emptyList(),
	@SerializedName("minVolatility")
	val minVolatility: Int = 0,
) : Serializable
