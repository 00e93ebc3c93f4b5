/*
 * Stateless do-nothing callback, the default banner click handler in RateUsBannerDelegate.
 */
package unnamed

internal object BannerClickNoOp : () -> Unit {
    override fun invoke() {
    }
}
