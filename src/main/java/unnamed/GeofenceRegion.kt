/*
 * Carries a geofence's optional id, center coordinates, radius and transition value as plain data.
 */
package unnamed

data class GeofenceRegion(
        val id: String?,
        val radius: Float,
        val latitude: Double,
        val longitude: Double,
        val transition: Int
)
