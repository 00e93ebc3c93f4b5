package unnamed

/**
 * The uid of the partner who brought the user, as an analytics user property.
 */
class PartnerUidProperty(partnerUid: String?) : AnalyticsProperty("partner_uid", partnerUid)
