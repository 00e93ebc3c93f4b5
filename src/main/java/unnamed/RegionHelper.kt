/*
 * Static (JvmStatic) wrappers for creating a Region from a centre and radius and for setting or
 * reading whether it is enabled, each passing its arguments to a library Region member.
 */
package unnamed

import com.salesforce.marketingcloud.location.LatLon
import com.salesforce.marketingcloud.messages.Region

class RegionHelper {

    companion object {
        @JvmStatic
        fun createRegion(center: LatLon, radius: Int): Region {
            return Region.q.a(center, radius)
        }

        @JvmStatic
        fun setRegionEnabled(region: Region, enabled: Boolean) {
            region.a(enabled)
        }

        @JvmStatic
        fun isRegionEnabled(region: Region): Boolean {
            return region.b()
        }
    }
}
