package unnamed

/**
 * The verification state of the documents behind a crypto wallet, as the account cards show it.
 */
enum class VerificationStatus {
    APPROVED,
    PROCESSING,
    NOT_VERIFIED
}
