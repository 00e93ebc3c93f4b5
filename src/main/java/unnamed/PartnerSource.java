/*
 * Supplies one Partner as an RxJava Single, emitting once or failing.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Partner;
import io.reactivex.Single;

public interface PartnerSource {
    Single<Partner> getPartners();
}
