/*
 * Exposes the repository's premier progress as an Observable of Optional, so a missing value can
 * be emitted as an empty Optional, since RxJava 2 streams do not accept null.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.PremierProgress
import javax.inject.Inject
import io.reactivex.Observable

class GetPremierProgressUseCase @Inject constructor(
    private val repository: PremierProgressRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Optional<PremierProgress>, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<Optional<PremierProgress>> {
        return repository.getPremierProgress()
            .toObservable()
    }

}
