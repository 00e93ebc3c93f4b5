package unnamed

/**
 * Whether the user has ever deposited, as an analytics user property.
 */
class HasDepositProperty(hasDeposit: Boolean) : AnalyticsProperty("has_deposit", hasDeposit.toString())
