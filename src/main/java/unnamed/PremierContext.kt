package unnamed

import com.miralio.android.pa.domain.model.PremierProgress
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject

/**
 * The user's latest Premier progress (empty: not in the programme), kept for the home screen's
 * Premier banner.
 */
class PremierContext @Inject constructor() {

    val premierProgressSubject: BehaviorSubject<Optional<PremierProgress>> = BehaviorSubject.create()
}
