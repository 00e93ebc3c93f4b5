/*
 * Holds premier progress in a BehaviorSubject that starts empty, so each subscriber gets a value
 * at once.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.PremierProgress
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class PremierProgressHolder @Inject constructor() {
    val premierProgressSubject = BehaviorSubject.createDefault(Optional.empty<PremierProgress>())
}
