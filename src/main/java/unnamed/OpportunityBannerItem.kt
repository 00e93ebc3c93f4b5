package unnamed

/** The element of the opportunity banner row in the home list (it carries no data). */
object OpportunityBannerItem
