package unnamed

/** The element of the footer row at the end of the account history list. */
object HistoryFooterItem
