package unnamed

/**
 * The account-operations button shown while the crypto documents are being checked
 * (VerificationStatus.PROCESSING): "activation pending".
 */
object PendingOperation : BaseModel()
