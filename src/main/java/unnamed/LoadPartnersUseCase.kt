/*
 * Use case that loads partners and converts each one into a PartnerModel for the UI, running on
 * the executors handed to the base class.
 */
package unnamed

import com.miralio.android.pa.domain.model.Partner
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class LoadPartnersUseCase @Inject constructor(
    private val partnerRepository: PartnerSource,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<PartnerModel, Unit>(schedulerExecutor, postExecutionScheduler) {

    /**
     * Each Partner from the source goes through ModelMapper.mapPartner, then the stream becomes
     * the Observable the base class requires.
     */
    override fun buildUseCaseObservable(params: Unit): Observable<PartnerModel> =
        partnerRepository.getPartners().map(PartnerToUiMapper).toObservable()

    object PartnerToUiMapper : Function<Partner, PartnerModel> {
        override fun apply(partner: Partner) = ModelMapper.mapPartner(partner)
    }
}
