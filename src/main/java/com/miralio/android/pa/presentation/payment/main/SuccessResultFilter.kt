/*
 * Passes flow progress only when it is a FlowCancelled, which guards the cast done by
 * ResultCaster.
 */
package com.miralio.android.pa.presentation.payment.main

import unnamed.KycFlowController.FlowProgress
import io.reactivex.functions.Predicate

object SuccessResultFilter : Predicate<FlowProgress> {
    override fun test(progress: FlowProgress) = progress is FlowProgress.FlowCancelled
}
