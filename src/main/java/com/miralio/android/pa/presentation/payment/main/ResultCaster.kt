/*
 * Casts any flow progress to FlowCancelled and throws ClassCastException otherwise, so it must run
 * after SuccessResultFilter.
 */
package com.miralio.android.pa.presentation.payment.main

import io.reactivex.functions.Function
import unnamed.KycFlowController.FlowProgress

object ResultCaster : Function<FlowProgress, FlowProgress.FlowCancelled> {
    override fun apply(progress: FlowProgress) = progress as FlowProgress.FlowCancelled
}
