package unnamed

/**
 * Where an error is shown: as a snackbar at the bottom of the screen, or as a fullscreen error with
 * a refresh action.
 */
enum class ErrorShowType {
    BOTTOM,
    FULLSCREEN
}
