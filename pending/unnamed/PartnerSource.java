package unnamed;

import com.miralio.android.pa.domain.model.Partner;

/**
 * Source of the Partner model, returned wrapped in a Single.
 */
public interface PartnerSource {
    Single<Partner> getPartners();
}
