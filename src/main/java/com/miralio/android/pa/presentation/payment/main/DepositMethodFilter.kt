/*
 * Passes only FlowCancelled results whose triggering event is FirstDepositClicked, the last filter
 * in PaymentActivity's flow subscription.
 */
package com.miralio.android.pa.presentation.payment.main

import unnamed.KycFlowController.FlowEvent
import unnamed.KycFlowController.FlowProgress
import io.reactivex.functions.Predicate

object DepositMethodFilter : Predicate<FlowProgress.FlowCancelled> {
    override fun test(cancelled: FlowProgress.FlowCancelled) = cancelled.event is FlowEvent.FirstDepositClicked
}
