package unnamed

import androidx.annotation.DrawableRes

/**
 * The payment method's logo, picked by its name.
 */
@DrawableRes
fun PaymentMethodModel.getLogoRes(): Int = PaymentIconResolver.getPaymentIcon(name)

/**
 * The payment method's large logo, for screens that show one method.
 */
@DrawableRes
fun PaymentMethodModel.getLargeLogoRes(): Int = PaymentIconResolver.getLargePaymentIcon(name)
