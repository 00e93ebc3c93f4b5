package unnamed

/**
 * The two looks of the app's snackbars (see [applyStyle]): green for information, red for errors.
 */
enum class SnackbarStyle {
    Info,
    Error
}
