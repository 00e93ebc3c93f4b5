/*
 * Checks DtoMapper's extension rules, called inside with(DtoMapper) so they apply to plain values:
 * a BCM amount shrinks by a factor of a million and its code turns into BTC, while other
 * currencies pass unchanged.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

/** The mapper's rules for amounts, currency codes and partner share links. */
class DtoMapperTest {

    @Test
    fun bcmAmountsAreScaledAndTheirCodeBecomesBtc() = with(DtoMapper) {
        assertEquals(2.5, 2_500_000.0.scaleAmount("BCM"), 1e-9)
        assertEquals(7.0, 7.0.scaleAmount("USD"), 0.0)
        assertEquals("BTC", "BCM".normalizeCurrencyCode())
        assertEquals("EUR", "EUR".normalizeCurrencyCode())
    }

    @Test
    fun partnerShareLinkJoinsTheBaseAndTheDefaultLink() = with(DtoMapper) {
        val summary = PartnerApi.PartnerSummary("Ann", "DE", "/a/ann42", PartnerApi.PartnerSummary.Money(10.0, "USD"), 3)
        // With a null base the link uses a fixed default host, and the agent is the last path
        // segment of the default link.
        val partner = summary.toPartner(null)
        assertEquals("https://broker.example/a/ann42?platform=mobile&pid=mobile_share", partner.link)
        assertEquals("ann42", partner.agent)
        assertEquals("https://x.example/a/ann42?platform=mobile&pid=mobile_share", summary.toPartner("https://x.example").link)
    }
}
