/*
 * Reactive repository contract for legal documents and countries: lookups return Single results,
 * and accepting a document or submitting an application return Completable.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Country;
import com.miralio.android.pa.domain.model.LegalDocument;

import java.util.List;
import java.util.Optional;
import io.reactivex.Single;
import io.reactivex.Completable;

public interface LegalRepository {
    Single<LegalDocument> getLegalDocument(String key);

    Single<Optional<Country>> getCountriesResult();

    Completable acceptDocument(String key);

    /**
     * The four String parameters are passed positionally, so callers must keep their order.
     */
    Completable submitApplication(String first, String second, String third, String fourth);

    Single<List<Country>> getCountries();
}
