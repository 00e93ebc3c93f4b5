/*
 * Refreshes startup values, then fetches and activates Firebase Remote Config, emitting one
 * Boolean: true on success and false on failure or cancellation. The two scheduler arguments go to
 * the ObservableUseCase base.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

class RemoteConfigFetchUseCase @Inject constructor(
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder,
    private val config: FirebaseRemoteConfig,
    private val startupConfig: HashMapFetcher
) : ObservableUseCase<Boolean, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<Boolean> {
        // Each subscription first calls startupConfig.fetchValues and then starts the Remote
        // Config fetch. Converting the Single gives an Observable that emits one item.
        return Single.create { em: SingleEmitter<Boolean> ->
            startupConfig.fetchValues()
            // Failure and cancellation are reported as a completed fetch with result false
            config.fetchAndActivate()
                .addOnSuccessListener { em.onSuccess(true) }
                .addOnFailureListener { em.onSuccess(false) }
                .addOnCanceledListener { em.onSuccess(false) }
        }.toObservable()
    }
}
