/*
 * Fetches the partner from the API and maps it through DtoMapper into the domain Partner, passing
 * the string stored under the miralio_url key.
 */
package unnamed

import com.miralio.android.pa.domain.model.Partner
import javax.inject.Inject
import io.reactivex.Single

class PartnerRepository @Inject constructor(
    private val partnerApi: PartnerApi,
    private val remoteConfig: KeyValueStore
) : PartnerSource {

    override fun getPartners(): Single<Partner> {
        return partnerApi.partner()
            .map { with(DtoMapper) { it.toPartner(remoteConfig.getString("miralio_url")) } }
    }
}
