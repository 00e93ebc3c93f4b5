package unnamed

/**
 * The account-operations button that asks for the documents the crypto wallet needs
 * (VerificationStatus.NOT_VERIFIED): "verify documents".
 */
object BitcoinVerifyOperation : BaseModel()
