package unnamed

/**
 * How an account operation's button shows: usable, busy (a spinner in its place) or disabled.
 */
enum class OperationState {
    NORMAL,
    PROGRESS,
    DISABLED
}
