/*
 * Resolves drawable logos for payment methods by name, and string labels for invoice statuses.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.trader.watch.R

@get:DrawableRes
val PaymentMethodModel.logo: Int
    get() = PaymentIconResolver.getPaymentIcon(name)

@get:DrawableRes
val PaymentMethodModel.largeLogo: Int
    get() = PaymentIconResolver.getLargePaymentIcon(name)

/**
 * Statuses collapse to three labels: REJECTED and CANCELED show as declined, and the in-progress
 * states and UNKNOWN show as pending. With no else branch, any new status must be mapped here
 * before this compiles.
 */
@StringRes
fun Invoice.Status.getLocalizedName(): Int = when (this) {
    Invoice.Status.ACCEPTED -> R.string.invoice_view_label_deposit_status_accepted
    Invoice.Status.REJECTED -> R.string.invoice_view_label_deposit_status_declined
    Invoice.Status.CANCELED -> R.string.invoice_view_label_deposit_status_declined
    Invoice.Status.INT_PROCESSING -> R.string.invoice_view_label_deposit_status_pending
    Invoice.Status.PENDING -> R.string.invoice_view_label_deposit_status_pending
    Invoice.Status.PROCESSING -> R.string.invoice_view_label_deposit_status_pending
    Invoice.Status.UNKNOWN -> R.string.invoice_view_label_deposit_status_pending
}
