package unnamed

import com.miralio.android.pa.domain.model.ExpertAdvice
import javax.inject.Inject

/**
 * The expert advice list, from the mobile-content server (ExpertAdviceApi's `list.json`).
 */
class TerminalRepository @Inject constructor(
    private val api: ExpertAdviceApi
) : ExpertAdviceSource {

    /**
     * Fails (ParseException) on an advice with a malformed date.
     */
    override suspend fun fetchExpertAdvice(): List<ExpertAdvice> =
        api.getAdviceList().map { with(DtoMapper) { it.toExpertAdvice() } }
}
