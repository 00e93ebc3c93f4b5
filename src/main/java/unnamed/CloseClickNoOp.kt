/*
 * Stateless do-nothing callback, the default close handler in RateUsBannerDelegate.
 */
package unnamed

internal object CloseClickNoOp : () -> Unit {
    override fun invoke() {
    }
}
