package unnamed

/**
 * The closing row of the account history list (under the last group); HistoryFooterDelegate draws
 * it.
 */
object TailItem
