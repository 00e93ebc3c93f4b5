package unnamed

import com.miralio.android.pa.domain.model.PremierProgress
import io.reactivex.Single
import java.util.Optional
import javax.inject.Inject

/**
 * The user's progress in the Premier programme (statuses by deposit and trading volume).
 */
class PremierProgressRepository @Inject constructor(
    private val backendApi: TradingApi
) {

    /**
     * Empty for a user who has no Premier status at all.
     */
    fun getPremierProgress(): Single<Optional<PremierProgress>> {
        return backendApi.getPremierProgress()
            .map { data ->
                if (data.currentStatus == null) {
                    Optional.empty()
                } else {
                    Optional.of(with(DtoMapper) { data.toPremierProgress() })
                }
            }
    }
}
